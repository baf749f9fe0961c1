/*
 * Scans strings for ${name} parameters and keeps one Parameter per name, in first-found order,
 * across any number of calls.
 */
package com.alvator.data2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects the ${name} parameters found in strings, each once, in the order first found.
 */
public class ArgumentMap {

	/**
	 * Group 1 is everything up to the first closing brace, so "${a}b}" yields a.
	 */
	static final Pattern PARAMETER = Pattern.compile("\\$\\{([^}]*)\\}");

	/**
	 * A null string holds none.
	 */
	public void extractParameters(String text) {
		if (text == null) return;
		for (Matcher m = PARAMETER.matcher(text); m.find();) {
			// putIfAbsent keeps the first Parameter, so "${x} ${x}" yields one.
			m_Parameters.putIfAbsent(m.group(1), new Parameter(m.group(1)));
		}
	}

	public List<Parameter> getParameters() {
		return new ArrayList<>(m_Parameters.values());
	}

	private final Map<String, Parameter> m_Parameters = new LinkedHashMap<>();
}
