/*
 * Keeps only the element tag given at construction and reports it as the bean's tag name; each
 * subclass fixes its tag.
 */
package com.alvator.map.model;

import com.alvator.sax.IBean;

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

    private final String m_Tag;
}
