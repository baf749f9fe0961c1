/*
 * Appends columns to one DataSchema and answers whether a name is already taken, comparing with or
 * without case as chosen at construction.
 */
package com.alvator.data2;

/**
 * Builds a DataSchema column by column.
 */
public class SchemaBuilder {

	/**
	 * @param ignoreCase whether column names that differ only in case are the same column, as LDAP
	 *                   attribute names are
	 */
	public SchemaBuilder(boolean ignoreCase) {
		m_IgnoreCase = ignoreCase;
	}

	public boolean contains(String name) {
		// A linear scan over the columns added so far; with ignoreCase, "CN" matches "cn".
		for (int i = 0; i < m_Schema.getColumnCount(); i++) {
			String column = m_Schema.getColumnName(i);
			if (m_IgnoreCase ? column.equalsIgnoreCase(name) : column.equals(name)) return true;
		}
		return false;
	}

	public void add(String name, DataType type, DataAttributes attributes) {
		m_Schema.addColumn(name, type, attributes);
	}

	public DataSchema getSchema() {
		return m_Schema;
	}

	private final boolean m_IgnoreCase;
	private final DataSchema m_Schema = new DataSchema();
}
