package com.alvator.sax;

/**
 * A bean of a model file, read through a SAXDelegate and written through an IBeanSAXOut.
 */
public interface IBean {

    /**
     * The element name the bean is written under by default.
     */
    String getTagName();

}
