/*
 * Declares writing a bean as SAX events, under its own tag or under a tag the caller picks.
 */
package com.alvator.sax;

/**
 * Writes one kind of bean as SAX events; BeanMap finds it by the bean's class or tag.
 */
public interface IBeanSAXOut {

    void output(ISAXOut out, IBean bean);

    /**
     * Writes the bean under the given tag instead of its own.
     */
    void output(ISAXOut out, IBean bean, String tag);

}
