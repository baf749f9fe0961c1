/*
 * Forwards elements, text and beans to a SAX ContentHandler, and turns each SAXException into a
 * RuntimeException whose message names the tag or text that failed. A bean is written by the
 * outputter BeanMap returns for it, which is handed this object and so writes through these same
 * element and text methods. Every element is sent with an empty namespace URI, and the tag serves
 * as both its local and its qualified name.
 */
package com.alvator.sax;

import com.alvator.map.model.BeanMap;

import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Writes beans to a SAX ContentHandler, such as a JAXP TransformerHandler; the caller starts and
 * ends the document. A SAXException becomes a RuntimeException.
 */
public class SAXOut implements ISAXOut {

    public SAXOut(ContentHandler handler) {
        m_Handler = handler;
    }

    public void startElement(String tag, Attributes attrs) {
        try {
            m_Handler.startElement("", tag, tag, attrs);
        } catch (SAXException e) {
            throw new RuntimeException("Can't write <" + tag + ">: " + e, e);
        }
    }

    public void endElement(String tag) {
        try {
            m_Handler.endElement("", tag, tag);
        } catch (SAXException e) {
            throw new RuntimeException("Can't write </" + tag + ">: " + e, e);
        }
    }

    public void characters(String text) {
        // Null text writes nothing, where calling toCharArray on it would throw.
        if (text == null) return;
        try {
            m_Handler.characters(text.toCharArray(), 0, text.length());
        } catch (SAXException e) {
            throw new RuntimeException("Can't write text: " + e, e);
        }
    }

    public void output(IBean bean) {
        // A null bean produces no output at all, not even an empty element.
        if (bean != null) BeanMap.getSAXOutputter(bean).output(this, bean);
    }

    public void output(IBean bean, String tag) {
        if (bean != null) BeanMap.getSAXOutputter(bean).output(this, bean, tag);
    }

    /**
     * The iterator is consumed, and each bean goes through output(IBean), so null entries are
     * skipped.
     */
    public void output(Iterator<? extends IBean> beans) {
        while (beans.hasNext()) output(beans.next());
    }

    private final ContentHandler m_Handler;

}
