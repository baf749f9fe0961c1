package com.alvator.data2;

/**
 * The attributes of a schema's column, beyond its name and type.
 */
public class DataAttributes {
}
