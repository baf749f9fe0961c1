/*
 * Builds a Layer; the tag argument lets the element use another name.
 */
package com.alvator.map.model;

/**
 * LayerSAX is a SAXDelegate that reconstructs a {@link Layer} from SAX input.
 */
public class LayerSAX extends PlainBeanSAX {

    public LayerSAX() {
        this("layer");
    }

    public LayerSAX(String tag) {
        super(tag, new Layer());
    }
}
