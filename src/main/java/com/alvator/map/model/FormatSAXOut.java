package com.alvator.map.model;

/**
 * Writes a {@link Format} as an empty "format" element.
 */
public class FormatSAXOut extends PlainBeanSAXOut {
}
