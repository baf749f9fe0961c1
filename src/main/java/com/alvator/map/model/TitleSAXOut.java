package com.alvator.map.model;

/**
 * Writes a {@link Title} as an empty "title" element.
 */
public class TitleSAXOut extends PlainBeanSAXOut {
}
