/*
 * Holds one pushed record's values by column index, alongside the schema that names them; the
 * array is kept as given, not copied.
 */
package com.alvator.data2;

/**
 * One record a data source pushes: a value for each column of its schema.
 */
public class DataRecord {

	public DataRecord(DataSchema schema, Object[] values) {
		m_Schema = schema;
		m_Values = values;
	}

	public DataSchema getSchema() {
		return m_Schema;
	}

	public Object getValue(int column) {
		return m_Values[column];
	}

	private final DataSchema m_Schema;
	private final Object[] m_Values;
}
