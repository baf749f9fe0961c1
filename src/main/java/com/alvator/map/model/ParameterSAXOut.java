/*
 * Writes a Parameter bean as one element whose attributes are xml:space, key and enabled, and
 * whose content is the parameter's text. The two output overloads run the same steps and differ
 * only in whether the element name comes from the bean or from the caller.
 */
package com.alvator.map.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class ParameterSAXOut implements IBeanSAXOut {

	public ParameterSAXOut() {
		super();
	}

	/**
	 * Method getTagName
	 * @return String
	 */
	public String getTagName() {
		return "param";
	}
	
	/**
	 * Method output
	 * @param bean
	 * @param output
	 */
	public void output(ISAXOut output, IBean bean) {
		Parameter param = (Parameter) bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(param, attrs);
		output.startElement(bean.getTagName(), attrs);
		outputChild(output, param);
		outputChildren(output, param);
		// The text goes after the child hooks and before the end event, so the value becomes the
		// element's content.
		output.characters(param.getText());
		output.endElement(bean.getTagName());
	}

	/**
	 * Method output
	 * @param bean
	 * @param output
	 */
	public void output(ISAXOut output, IBean bean, String tag) {
		Parameter param = (Parameter) bean;
		AttributesImpl attrs = new AttributesImpl();
		buildAttributes(param, attrs);
		output.startElement(tag, attrs);
		outputChild(output, param);
		outputChildren(output, param);
		output.characters(param.getText());
		// The end tag must match the caller's tag given to startElement above.
		output.endElement(tag);
	}
	
	
	public void buildAttributes(Parameter param, AttributesImpl attrs){
		// keep whitespace in the parameter text as written
		   attrs.addAttribute("http://www.w3.org/XML/1998/namespace", "space", "xml:space", "CDATA", "preserve");

		String s;
		String name;
		
		// The key is left out when null.
		s = param.getKey();
		if (s != null) {
			name = "key";
			attrs.addAttribute("", name, name, "CDATA", s);
		}

		name = "enabled";
		Boolean b = param.isEnabled();
		// enabled has three states: null is omitted, true is written as Yes and false as No;
		// ParameterSAX reads Yes as true and any other value as false.
		if (b != null) attrs.addAttribute("", name, name, "CDATA", (b.booleanValue() ? "Yes":"No"));
	}
	
	public void outputChild(ISAXOut output, Parameter param) {
	}

	public void outputChildren(ISAXOut output, Parameter param) {
	}

}
