/*
 * A plain bean written and read as a "security" element.
 */
package com.alvator.map.model;

/**
 * The security of a map file.
 */
public class Security extends PlainBean {

    public Security() {
        super("security");
    }
}
