/*
 * Holds only a parameter's name, as found between ${ and } by ArgumentMap.
 */
package com.alvator.data2;

/**
 * A parameter, written ${name} inside a data source's settings.
 */
public class Parameter {

	public Parameter(String name) {
		m_Name = name;
	}

	public String getName() {
		return m_Name;
	}

	private final String m_Name;
}
