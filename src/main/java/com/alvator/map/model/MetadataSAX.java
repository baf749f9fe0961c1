package com.alvator.map.model;

import com.alvator.sax.BasicSAXDelegate;

import org.xml.sax.Attributes;

/**
 * Basic implementation of SAX Delegate
 */
public
class MetadataSAX extends BasicSAXDelegate {

	protected Metadata	m_Metadata;
	// the tag
	private String m_Tag;

	public MetadataSAX() {
		this("metadata");
	}

	public MetadataSAX(String tag) {
		super();
		m_Tag = tag;
		setMetadata(new Metadata());
	}

	public String getTag() {
		return m_Tag;
	}

	protected void setMetadata( Metadata metadata ) {
		m_Metadata = metadata;
	}

	public Object getObject() {
		return m_Metadata;
	}

	/**
	 * Method doStart
	 * @param name
	 * @param attrs
	 */
	protected void doStart(String name, Attributes attrs) {
		// Only the first matching start tag initialises attributes; later ones are passed on.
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
		String s = attrs.getValue("version");

		if (s != null ) {
			// Stays 0 if the value cannot be parsed, so a bad version is stored as 0, not skipped.
			int ver = 0;
			try {
				ver = Integer.parseInt( s );
			} catch (NumberFormatException e) {
				// A value ending in "pt" is parsed without that suffix and multiplied by 20, e.g.
				// "3pt" becomes 60.
				if (s.endsWith("pt")) {
					try {
						String s1 = s.substring(0, s.length()-2).trim();
						ver = Integer.parseInt( s1 );
						ver  = ver * 20;
					} catch (NumberFormatException ne) {
						m_Log.error("Can't process Version : "+attrs.getValue("version"));
					} //we are ignoring the version in this case
				} //we are ignoring the version in this case
			}
			m_Metadata.setVersion(ver);
		}

		s = attrs.getValue("location");
		// Replaces any earlier location, with null when the attribute is absent.
		m_Metadata.setLocation(s);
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
