package com.alvator.map.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a MapSource as an empty element with no attributes or children; subclasses are expected
 * to fill in the hooks.
 */
public class MapSourceSAXOut implements IBeanSAXOut {

	public MapSourceSAXOut() {
		super();
	}

	/**
	 * Method getTagName
	 * @return String
	 */
	public String getTagName() {
		return "mapsource";
	}
	
	/**
	 * Method output
	 * @param bean
	 * @param output
	 */
	public void output(ISAXOut output, IBean bean) {
		MapSource mapsource = (MapSource) bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(mapsource, attrs);
		// The element name comes from the bean, so a subclass bean may change it.
		output.startElement(bean.getTagName(), attrs);
		outputChild(output, mapsource);
		outputChildren(output, mapsource);
		output.endElement(bean.getTagName());
	}

	/**
	 * Method output
	 * @param bean
	 * @param output
	 */
	public void output(ISAXOut output, IBean bean, String tag) {
		MapSource mapsource = (MapSource) bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(mapsource, attrs);
		// Same as the other overload but under the caller's tag name.
		output.startElement(tag, attrs);
		outputChild(output, mapsource);
		outputChildren(output, mapsource);
		output.endElement(tag);
	}
	

	/**
	 * Method buildAttributes
	 * @param mapsource
	 * @param attrs
	 **/

	public void buildAttributes(MapSource mapsource, AttributesImpl attrs) {
	}

	/**
	 * Method outputChild
	 * @param output
	 * @param mapsource
	 **/


	public void outputChild(ISAXOut output, MapSource mapsource) {
	}

	/**
	 * Method outputChildren
	 * @param output
	 * @param mapsource
	 **/

	public void outputChildren(ISAXOut output, MapSource mapsource) {
	}

}
