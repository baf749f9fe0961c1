/*
 * Builds a Security; the tag argument lets the element use another name.
 */
package com.alvator.map.model;

/**
 * SecuritySAX is a SAXDelegate that reconstructs a {@link Security} from SAX input.
 */
public class SecuritySAX extends PlainBeanSAX {

    public SecuritySAX() {
        this("security");
    }

    public SecuritySAX(String tag) {
        super(tag, new Security());
    }
}
