package com.alvator.map.model;

import com.alvator.sax.BasicSAXDelegate;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Basic implementation of SAX Delegate
 */
public
class ParameterSAX extends BasicSAXDelegate {

	protected Parameter	m_Parameter;
	// the tag
	private String m_Tag;

	public ParameterSAX() {
		this("param");
	}

	public ParameterSAX(String tag) {
		super();
		m_Tag = tag;
		setParameter(new Parameter());
	}

	public String getTag() {
		return m_Tag;
	}

	protected void setParameter( Parameter parameter ) {
		m_Parameter = parameter;
	}

	public Object getObject() {
		return m_Parameter;
	}

    /**
	 * Method characters
	 * @param buff
	 * @param offset
	 * @param len
	 */
	public void characters (char buff[], int offset, int len) throws SAXException {

		// Text is added to the parameter only when no nested delegate is active; parsers may call
		// this several times per element, so chunks are appended.
		if (m_Delegate == null) {
			m_Parameter.addText(new String(buff,offset,len));
		}
		else {
			m_Delegate.characters(buff,offset,len);
		}
	}

	
	
	/**
	 * Method doStart
	 * @param name
	 * @param attrs
	 */
	protected void doStart(String name, Attributes attrs) {
		if (!m_AttributesInitialized && name.equals(m_Tag)) { // test for tag here
			initAttributes(attrs);
		}
		else {
			super.doStart(name, attrs);
		}
	}
	/**
	 * Method initAttributes
	 * @param attrs
	 */
	protected void initAttributes(Attributes attrs) {
		// set attributes if any otherwise do nothing
		m_Parameter.setKey(attrs.getValue("key"));

		String s = attrs.getValue("enabled");
		// Any value other than exactly "Yes" is read as false; a missing attribute leaves enabled
		// null.
		if(s != null) m_Parameter.setEnabled(("Yes".equals(s) ? Boolean.TRUE : Boolean.FALSE));

		super.initAttributes(attrs);
	}
	/**
	 * Method doEnd
	 * @param name
	 */
	protected void doEnd(String name) {
		super.doEnd(name);
	}

}
