package com.alvator.map.model;

import com.alvator.sax.IBean;

import org.jdom2.Element;

/**
 * A bean of a map file whose element carries nothing the map model holds: it is written as an
 * empty element under its tag.
 */
abstract class PlainBean implements IBean {

    PlainBean(String tag) {
        m_Tag = tag;
    }

    public String getTagName() {
        return m_Tag;
    }

    public void loaded() {
        m_IsLoaded = true;
    }

    public void dispose() {
    }

    public void copyAttrs(Element el) {
    }

    public Object shallowCopy() throws InstantiationException, IllegalAccessException {
        return getClass().newInstance();
    }

    protected boolean m_IsLoaded; // true when this bean is fully loaded

    private final String m_Tag;
}
