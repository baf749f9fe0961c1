/*
 * Declares the writing side: raw element and text events, and output of one bean, one bean under a
 * given tag, or each bean an iterator gives.
 */
package com.alvator.sax;

import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * Where beans are written as SAX events; each bean goes through its IBeanSAXOut, and a null bean
 * writes nothing.
 */
public interface ISAXOut {

    void startElement(String tag, Attributes attrs);

    void endElement(String tag);

    void characters(String text);

    void output(IBean bean);

    void output(IBean bean, String tag);

    void output(Iterator<? extends IBean> beans);

}
