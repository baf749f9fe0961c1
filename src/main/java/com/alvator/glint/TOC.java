/*
 * Builds a tree of entries through addChild on the root and its children, and stores it depth
 * first. Each entry writes its title, its page and its child count, then its children, and read
 * rebuilds the tree the same way.
 */
package com.alvator.glint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An entry of an eye document's table of contents: a title, the page it starts on (from 1) and
 * its child entries in order.
 */
public class TOC {

    public TOC(String title, int pageNo) {
        m_Title = title;
        m_PageNo = pageNo;
    }

    public String getTitle() {
        return m_Title;
    }

    public int getPageNo() {
        return m_PageNo;
    }

    /**
     * Returns the new child so that entries under it can be added in turn.
     */
    public TOC addChild(String title, int pageNo) {
        TOC child = new TOC(title, pageNo);
        m_Children.add(child);
        return child;
    }

    public Iterator<TOC> getChildIterator() {
        return m_Children.iterator();
    }

    void write(DataOutputStream out) throws IOException {
        out.writeUTF(m_Title);
        out.writeInt(m_PageNo);
        out.writeInt(m_Children.size());
        for (TOC child : m_Children) child.write(out);
    }

    /**
     * The recursion reads a child's whole subtree before the next sibling, matching write.
     */
    static TOC read(DataInputStream in) throws IOException {
        TOC toc = new TOC(in.readUTF(), in.readInt());
        for (int n = in.readInt(); n > 0; n--) toc.m_Children.add(read(in));
        return toc;
    }

    private final String m_Title;
    private final int m_PageNo;
    private final List<TOC> m_Children = new ArrayList<TOC>();

}
