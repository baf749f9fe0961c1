package com.alvator.sax;

import org.xml.sax.ContentHandler;

/**
 * Builds an object from the SAX events of its element.
 */
public interface SAXDelegate extends ContentHandler {

    /**
     * The object built so far.
     */
    Object getObject();

}
