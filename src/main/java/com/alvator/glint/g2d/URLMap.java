/*
 * Maps clickable regions of a drawing to a URL and description, and finds the region under a
 * point. Each URLStruct gathers shapes and grows one bounding rectangle over them, so a hit test
 * can reject far points before testing the shapes one by one. URLMap holds the structs newest
 * first, so where regions overlap, the one added last wins a lookup.
 */
package com.alvator.glint.g2d;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class URLMap {
  public static class URLStruct {
        /**
         * Null until the first shape arrives; after that it is the union of every added shape's
         * bounds.
         */
        private Rectangle m_BoundingRect;
        public URLStruct(String url, String description) {
            m_URL = url;
            m_Description = description;
        }
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("URLStruct[" +m_URL+ "]" );
            for (int i = 0; i < m_Shapes.size(); i++)
                buffer.append( m_Shapes.get(i) );
            return buffer.toString();
        }
        public String getURL() {
            return m_URL;
        }
        public String getDescription() {
            return m_Description;
        }
        public void addShape(Shape shape) {
            // Union example: bounds (0,0,10,10) then (20,0,5,5) give (0,0,25,10).
            if (m_BoundingRect == null)
                m_BoundingRect = shape.getBounds();
            else
                m_BoundingRect = m_BoundingRect.union( shape.getBounds() );
            
            m_Shapes.add(shape);
        }
        public boolean isHit(Point point) {
            // A struct with no shapes never hits.
            if (m_BoundingRect == null)
                return false;
            else if ( ! m_BoundingRect.contains(point) )
                return false;

            for (Shape shape : m_Shapes)
                if ( shape.contains(point) )
                    return true;
            return false;
        }
        public void paint(Graphics2D g2d) {
            for (Shape shape : m_Shapes)
                g2d.fill(shape);
        }
        
        private final List<Shape> m_Shapes = new ArrayList<Shape>();
        private final String m_URL;
        private final String m_Description;
    }
    
    public void addURLStruct(URLStruct struct) {
        assert struct != null;
        // Inserting at index 0 makes getURLStruct test the newest struct first and return the
        // first one hit, or null when none is.
        m_URLStructs.add(0, struct);
    }
    public URLStruct getURLStruct(Point point) {
        for (URLStruct struct : m_URLStructs) {
            if ( struct.isHit(point) )
                return struct;
        }
        return null;
    }
    public void clear() {
        m_URLStructs.clear();
    }
    public Iterator<URLStruct> getStructIterator() {
        return m_URLStructs.iterator();
    }
    
    private final List<URLStruct> m_URLStructs = new ArrayList<URLStruct>();
}
