/*
 * Builds a Legend; the tag argument lets the element use another name.
 */
package com.alvator.map.model;

/**
 * LegendSAX is a SAXDelegate that reconstructs a {@link Legend} from SAX input.
 */
public class LegendSAX extends PlainBeanSAX {

    public LegendSAX() {
        this("legend");
    }

    public LegendSAX(String tag) {
        super(tag, new Legend());
    }
}
