/*
 * Turns one directory entry with multivalued attributes into records covering every combination of
 * values, stepping like an odometer with the first attribute fastest. For attribute A with two
 * values and B with three, getRecord yields six records.
 */
package com.alvator.data2.datasource.ldap;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;

public class AttributeIterator {
	public AttributeIterator(String[] names, Attributes attributes) {
		m_AttributeNames = names;
		// Allow for null valued or empty attributes
        m_Attributes = new AttributeWrapper[m_AttributeNames.length];
		for (int i = 0; i < m_AttributeNames.length; i++) {
			m_Attributes[i] = new AttributeWrapper(attributes.get(m_AttributeNames[i]));
		}
	}
	public boolean hasNext() { return m_HasNext; }
	public Object[] getRecord() throws NamingException {
	    Object[] result = new Object[m_AttributeNames.length];
	    for (int i = 0; i < m_AttributeNames.length; i++)
            result[i] = m_Attributes[i].getValue();
	    advance();
	    return result;
	}
	private void advance() {
		boolean hasNext = false;
		// The first wrapper that can step advances and those before it reset to their first value;
		// when none can step, iteration ends.
		for (int i = 0; i < m_AttributeNames.length; i++) {
		    AttributeWrapper wrapper = m_Attributes[i];
			if (wrapper.hasNext()) {
				wrapper.next();
				hasNext = true;
				break;
			} else wrapper.reset();
		}
		m_HasNext = hasNext;
	}
	private String[] m_AttributeNames;
    private AttributeWrapper[] m_Attributes;
    private boolean m_HasNext = true;
}
