/*
 * A plain bean written and read as a "format" element.
 */
package com.alvator.map.model;

/**
 * The format of a map file.
 */
public class Format extends PlainBean {

    public Format() {
        super("format");
    }
}
