/*
 * Builds a Format; the tag argument lets the element use another name.
 */
package com.alvator.map.model;

/**
 * FormatSAX is a SAXDelegate that reconstructs a {@link Format} from SAX input.
 */
public class FormatSAX extends PlainBeanSAX {

    public FormatSAX() {
        this("format");
    }

    public FormatSAX(String tag) {
        super(tag, new Format());
    }
}
