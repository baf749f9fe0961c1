/*
 * Writes any bean as a start and end element with no attributes and no content, under its own tag
 * or a given one.
 */
package com.alvator.map.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a PlainBean as an empty element.
 */
class PlainBeanSAXOut implements IBeanSAXOut {

    public void output(ISAXOut output, IBean bean) {
        // Defaults the tag to the bean's own tag name.
        output(output, bean, bean.getTagName());
    }

    public void output(ISAXOut output, IBean bean, String tag) {
        output.startElement(tag, new AttributesImpl());
        output.endElement(tag);
    }
}
