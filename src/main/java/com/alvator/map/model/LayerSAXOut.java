package com.alvator.map.model;

/**
 * Writes a {@link Layer} as an empty "layer" element.
 */
public class LayerSAXOut extends PlainBeanSAXOut {
}
