/*
 * A plain bean written and read as a "title" element.
 */
package com.alvator.map.model;

/**
 * The title of a map file.
 */
public class Title extends PlainBean {

    public Title() {
        super("title");
    }
}
