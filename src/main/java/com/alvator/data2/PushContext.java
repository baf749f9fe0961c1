/*
 * Fills ${name} parameters from a map, using ArgumentMap's pattern, before a data source uses its
 * settings.
 */
package com.alvator.data2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * The parameter values a push runs with.
 */
public class PushContext {

	public PushContext() {
		// An empty map, so substitute leaves every parameter as written.
		this(new HashMap<String, String>());
	}

	public PushContext(Map<String, String> values) {
		m_Values = values;
	}

	/**
	 * Replaces each ${name} that has a value; other text, and parameters without a value, stay as
	 * they are. Null gives null.
	 */
	public String substitute(String source) {
		if (source == null) return null;
		Matcher m = ArgumentMap.PARAMETER.matcher(source);
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			String value = m_Values.get(m.group(1));
			// With a=1, "${a}-${b}" becomes "1-${b}"; quoteReplacement keeps a $ or \ in a value
			// literal instead of treating it as a group reference.
			m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : m.group()));
		}
		m.appendTail(out);
		return out.toString();
	}

	private final Map<String, String> m_Values;
}
