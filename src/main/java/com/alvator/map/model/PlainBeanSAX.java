/*
 * Holds one ready-made bean and returns it as the parsed object. The first element named by its
 * tag only marks the attributes read, and any other element goes to the base handling.
 */
package com.alvator.map.model;

import com.alvator.sax.BasicSAXDelegate;
import com.alvator.sax.IBean;

import org.xml.sax.Attributes;

/**
 * Reads a PlainBean: its own element only marks the attributes as read.
 */
class PlainBeanSAX extends BasicSAXDelegate {

    PlainBeanSAX(String tag, IBean bean) {
        m_Tag = tag;
        m_Bean = bean;
    }

    public Object getObject() {
        return m_Bean;
    }

    protected void doStart(String name, Attributes attrs) {
        // Only the first matching element counts as its own. A later one with the same tag goes to
        // the base doStart, which does nothing unless overridden.
        if (!m_AttributesInitialized && name.equals(m_Tag)) {
            initAttributes(attrs);
        } else {
            super.doStart(name, attrs);
        }
    }

    private final String m_Tag;
    private final IBean m_Bean;
}
