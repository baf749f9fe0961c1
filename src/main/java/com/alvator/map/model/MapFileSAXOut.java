/*
 * Writes a MapFile bean out as SAX events: one element carrying the map's scalar settings as
 * attributes, then nested legend, title, metadata, security and map source output, then a layers
 * wrapper and a parameters wrapper, then the closing event. Both output overloads run the same
 * build, children and wrappers sequence and differ only in where the element name comes from. Each
 * call builds a new attribute list, so nothing is carried between calls.
 */
package com.alvator.map.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class MapFileSAXOut implements IBeanSAXOut {

	public MapFileSAXOut() {
		super();
	}

	/**
	 * Method getTagName
	 * @return String
	 */
	public String getTagName() {
		return "mapfile";
	}
	
	/**
	 * Method output
	 * @param bean
	 * @param output
	 */
	public void output(ISAXOut output, IBean bean) {
		MapFile mapfile = (MapFile) bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(mapfile, attrs);
		// The element name comes from the bean's own getTagName, not from this class's getTagName.
		output.startElement(bean.getTagName(), attrs);
		outputChild(output, mapfile);
		outputChildren(output, mapfile);
		output.endElement(bean.getTagName());
	}

	/**
	 * Method output
	 * @param bean
	 * @param output
	 */
	public void output(ISAXOut output, IBean bean, String tag) {
		MapFile mapfile = (MapFile) bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(mapfile, attrs);
		// A caller-supplied tag lets the same bean be written under another element name; the
		// start and end events must use that same tag to stay balanced.
		output.startElement(tag, attrs);
		outputChild(output, mapfile);
		outputChildren(output, mapfile);
		output.endElement(tag);
	}
	
	
	/**
	 * Attributes are added in the order below, and each string property that is null is left out
	 * rather than written empty.
	 */
	public void buildAttributes(MapFile mapfile, AttributesImpl attrs){
		String s;
		String name;
		
		s = mapfile.getBackgroundColor();
		if (s != null) {
			name = "background-color";
			attrs.addAttribute("", name, name, "CDATA", s);
		}

		s = mapfile.getForegroundColor();
		if (s != null) {
			name = "foreground-color";
			attrs.addAttribute("", name, name, "CDATA", s);
		}

		s = mapfile.getLineColor();
		if (s != null) {
			name = "line-color";
			attrs.addAttribute("", name, name, "CDATA", s);
		}

		s = mapfile.getColoringAlgorithm();
		if (s != null) {
			name = "coloring-algorithm";
			attrs.addAttribute("", name, name, "CDATA", s);
		}
		
		// Unlike the string attributes, start-at-zero is written on every call, as Yes or No.
		name = "start-at-zero";
		attrs.addAttribute("", name, name, "CDATA", mapfile.isStartAtZero()?"Yes":"No");

		s = mapfile.getMapKey();
		if (s != null) {
			name = "map-key";
			attrs.addAttribute("", name, name, "CDATA", s);
		}

		s = mapfile.getDSKey();
		if (s != null) {
			name = "ds-key";
			attrs.addAttribute("", name, name, "CDATA", s);
		}

		s = mapfile.getToolTip();
		if (s != null) {
			name = "tooltip";
			attrs.addAttribute("", name, name, "CDATA", s);
		}

		s = mapfile.getDataSource();
		if (s != null) {
			name = "datasource";
			attrs.addAttribute("", name, name, "CDATA", s);
		}

	}

	public void outputChild(ISAXOut output, MapFile mapfile) {
		output.output(mapfile.getLegend(), "legend");
		output.output(mapfile.getTitle(), "title");
		output.output(mapfile.getMetadata(), "metadata");
		output.output(mapfile.getSecurity(), "security");
		// Unlike the four calls above, the map source is passed with no tag name.
		output.output(mapfile.getMapSource());
	}

	public void outputChildren(ISAXOut output, MapFile mapfile) {


	    // always output the layers
	    output.startElement("layers", new AttributesImpl());
	    // The layer items are written between the layers start and end events, so the end event
	    // must come after this call.
	    output.output(mapfile.getLayerIterator());
	    output.endElement("layers");

	    // always output the parameters
	    output.startElement("parameters", new AttributesImpl());
	    // The parameters wrapper comes after the layers wrapper, so both follow the single
	    // children inside the mapfile element.
	    output.output(mapfile.getParameterIterator());
	    output.endElement("parameters");

	}
}
