package com.alvator.map.model;

import com.alvator.sax.BasicSAXDelegate;

import org.xml.sax.Attributes;

/**
 * Basic implementation of SAX Delegate
 */
public
class MapSourceSAX extends BasicSAXDelegate {

	protected MapSource m_MapSource;
	// the tag
	private String m_Tag;

	public MapSourceSAX() {
		super();
		m_Tag = "mapsource";
	}

	protected void setMapSource(MapSource ms) {
		m_MapSource = ms;
	}
	
	public Object getObject() {
		return m_MapSource;
	}

	/**
	 * Method doStart
	 * @param name
	 * @param attrs
	 */
	protected void doStart(String name, Attributes attrs) {
	    // Only the first start tag matching m_Tag, before attributes are set, is taken as this
	    // bean's own element; nested or repeated tags go to the superclass.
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
