/*
 * Reads a shapefile element into a new Shapefile. Its first own element marks the attributes read,
 * and every other element goes to the inherited map source reading.
 */
package com.alvator.map.model;

import org.xml.sax.Attributes;

/**
 * ShapefileSAX is a SAXDelegate that reconstructs a {@link Shapefile} from SAX input.
 */
public class ShapefileSAX extends MapSourceSAX {

    public ShapefileSAX() {
        this("shapefile");
    }

    public ShapefileSAX(String tag) {
        m_Tag = tag;
        setMapSource(new Shapefile());
    }

    protected void doStart(String name, Attributes attrs) {
        // Only the first element with the tag counts as its own.
        if (!m_AttributesInitialized && name.equals(m_Tag)) {
            initAttributes(attrs);
        } else {
            super.doStart(name, attrs);
        }
    }

    private final String m_Tag;
}
