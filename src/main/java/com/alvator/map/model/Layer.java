/*
 * A plain bean written and read as a "layer" element.
 */
package com.alvator.map.model;

/**
 * The layer of a map file.
 */
public class Layer extends PlainBean {

    public Layer() {
        super("layer");
    }
}
