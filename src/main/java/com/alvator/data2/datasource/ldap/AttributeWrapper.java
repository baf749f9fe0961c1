/*
 * Steps through the values of one attribute by index; a missing attribute gives a single null
 * value and never advances, and one of size 3 gives indexes 0, 1 and 2.
 */
package com.alvator.data2.datasource.ldap;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;

public class AttributeWrapper {
    
    public AttributeWrapper(Attribute attribute) {
        m_Attribute = attribute;
    }
    
    public Object getValue() throws NamingException {
        return m_Attribute == null ? null : m_Attribute.get(m_Index);
    }

    public boolean hasNext() {
        return m_Attribute == null ? false : m_Index + 1 < m_Attribute.size();
    }

    public void next() { m_Index++; }

    public void reset() { m_Index = 0; }
    
    private Attribute m_Attribute;
    private int m_Index;
}
