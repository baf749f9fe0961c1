package com.alvator.map.model;

/**
 * Writes a {@link Shapefile} as a "shapefile" element.
 */
public class ShapefileSAXOut extends MapSourceSAXOut {
}
