/*
 * Routes SAX events either to its own doStart and doEnd or to one child delegate at a time. It
 * counts element depth so the child gets back exactly its own subtree. Character data reaches only
 * an active child and is dropped otherwise. A subclass picks a child by setting m_Delegate in
 * doStart and can read the child's object in doEnd before it is cleared.
 */
package com.alvator.sax;

import com.alvator.arch.ElxLoggerJ;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that hands the elements it does not handle itself to a child delegate. While no
 * child is active, each element goes to doStart and doEnd, by its local name (or its qualified
 * name when the parser gives no local name). A child that doStart sets in m_Delegate receives that
 * element and everything inside it; when that element closes, doEnd runs with m_Delegate still
 * holding the child, which is then dropped.
 */
public abstract class BasicSAXDelegate extends DefaultHandler implements SAXDelegate {

    protected static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(BasicSAXDelegate.class);

    /**
     * The active child delegate, or null.
     */
    protected SAXDelegate m_Delegate;

    /**
     * Set once this delegate's own element has given its attributes.
     */
    protected boolean m_AttributesInitialized;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        if (m_Delegate == null) {
            doStart(name(localName, qName), attrs);
            // No child was chosen, so the element is this delegate's own and the depth stays 0.
            if (m_Delegate == null) return;
        }
        // The element that made the child counts as depth 1 and is forwarded, so the child sees
        // its own start tag. Example: a child element a holding b goes to 1, 2, 1, then 0 at the
        // end of a, which runs doEnd and drops the child.
        m_Depth++;
        m_Delegate.startElement(uri, localName, qName, attrs);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (m_Delegate == null) {
            doEnd(name(localName, qName));
            return;
        }
        // The child gets the end tag before doEnd, so its object is complete when doEnd reads it.
        m_Delegate.endElement(uri, localName, qName);
        if (--m_Depth == 0) {
            doEnd(name(localName, qName));
            m_Delegate = null;
        }
    }

    @Override
    public void characters(char[] buff, int offset, int len) throws SAXException {
        if (m_Delegate != null) m_Delegate.characters(buff, offset, len);
    }

    protected void doStart(String name, Attributes attrs) {
    }

    protected void doEnd(String name) {
    }

    protected void initAttributes(Attributes attrs) {
        // Only sets the flag; the attributes themselves are not read here.
        m_AttributesInitialized = true;
    }

    private static String name(String localName, String qName) {
        // Falls back to the qualified name when the parser gives an empty or null local name.
        return localName == null || localName.length() == 0 ? qName : localName;
    }

    /**
     * How deep inside the child's element the parser is.
     */
    private int m_Depth;

}
