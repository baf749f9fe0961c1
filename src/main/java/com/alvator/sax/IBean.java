package com.alvator.sax;

import org.jdom2.Element;

/**
 * A bean of a model file, read through a SAXDelegate and written through an IBeanSAXOut.
 */
public interface IBean {

    /**
     * The element name the bean is written under by default.
     */
    String getTagName();

    /**
     * Called once the bean is fully loaded.
     */
    void loaded();

    void dispose();

    /**
     * Sets the bean's attributes on the element.
     */
    void copyAttrs(Element element);

    /**
     * A new bean of the same class with the same attributes.
     */
    Object shallowCopy() throws InstantiationException, IllegalAccessException;

}
