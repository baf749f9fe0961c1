/*
 * Writes a Metadata bean as one element holding a version attribute and an optional location
 * attribute, with no child elements or text. The two output overloads run the same steps and
 * differ only in whether the element name comes from the bean or from the caller.
 */
package com.alvator.map.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class MetadataSAXOut implements IBeanSAXOut {

	public MetadataSAXOut() {
		super();
	}

	/**
	 * Method getTagName
	 * @return String
	 */
	public String getTagName() {
		return "metadata";
	}
	
	/**
	 * Method output
	 * @param bean
	 * @param output
	 */
	public void output(ISAXOut output, IBean bean) {
		Metadata metadata = (Metadata) bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(metadata, attrs);
		output.startElement(bean.getTagName(), attrs);
		outputChild(output, metadata);
		outputChildren(output, metadata);
		output.endElement(bean.getTagName());
	}

	/**
	 * Method output
	 * @param bean
	 * @param output
	 */
	public void output(ISAXOut output, IBean bean, String tag) {
		Metadata metadata = (Metadata) bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(metadata, attrs);
		output.startElement(tag, attrs);
		outputChild(output, metadata);
		outputChildren(output, metadata);
		output.endElement(tag);
	}
	
	public void buildAttributes(Metadata metadata, AttributesImpl attrs){
		String s;
		String name;
		
		name = "version";
		// The version is an int, so it is written on every call; a bean whose version was never
		// set yields version="0".
		attrs.addAttribute("", name, name, "CDATA", Integer.toString(metadata.getVersion()));

		// Location is left out when null instead of being written as an empty value.
		s = metadata.getLocation();
		if (s != null) {
			name = "location";
			attrs.addAttribute("", name, name, "CDATA", s);
		}
	}
	
	/**
	 * Both child hooks are empty, so the metadata element is written with no content.
	 */
	public void outputChild(ISAXOut output, Metadata metadata) {
	}

	public void outputChildren(ISAXOut output, Metadata metadata) {
	}
}
