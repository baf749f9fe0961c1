/*
 * Builds a Title; the tag argument lets the element use another name.
 */
package com.alvator.map.model;

/**
 * TitleSAX is a SAXDelegate that reconstructs a {@link Title} from SAX input.
 */
public class TitleSAX extends PlainBeanSAX {

    public TitleSAX() {
        this("title");
    }

    public TitleSAX(String tag) {
        super(tag, new Title());
    }
}
