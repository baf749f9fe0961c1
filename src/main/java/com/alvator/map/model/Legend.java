/*
 * A plain bean written and read as a "legend" element.
 */
package com.alvator.map.model;

/**
 * The legend of a map file.
 */
public class Legend extends PlainBean {

    public Legend() {
        super("legend");
    }
}
