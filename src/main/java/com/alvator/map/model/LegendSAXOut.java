package com.alvator.map.model;

/**
 * Writes a {@link Legend} as an empty "legend" element.
 */
public class LegendSAXOut extends PlainBeanSAXOut {
}
