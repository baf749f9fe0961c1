/*
 * Keeps three parallel lists (name, type and attributes) with one entry per column, appended only
 * through addColumn.
 */
package com.alvator.data2;

import java.util.ArrayList;
import java.util.List;

/**
 * The named, typed columns of the records a data source pushes. SchemaBuilder builds one.
 */
public class DataSchema {

	public DataSchema() {
	}

	public int getColumnCount() {
		return m_Names.size();
	}

	public String getColumnName(int column) {
		return m_Names.get(column);
	}

	public DataType getColumnType(int column) {
		return m_Types.get(column);
	}

	/**
	 * A value's text: empty for null, hexadecimal digits for a byte array column's bytes, and
	 * the value's own string otherwise.
	 */
	public String format(DataType type, Object value) {
		if (value == null) return "";
		if (type == DataType.BYTE_ARRAY && value instanceof byte[]) {
			StringBuilder hex = new StringBuilder();
			// %02x formats a byte as unsigned two-digit hex, so the bytes {10, -1} give "0aff".
			for (byte b : (byte[]) value) hex.append(String.format("%02x", b));
			return hex.toString();
		}
		// A byte array in a STRING column, or any other value in a BYTE_ARRAY column, falls
		// through to String.valueOf.
		return String.valueOf(value);
	}

	/**
	 * Package-private, so only this package adds columns; every call appends to all three lists,
	 * keeping them the same length.
	 */
	void addColumn(String name, DataType type, DataAttributes attributes) {
		m_Names.add(name);
		m_Types.add(type);
		m_Attributes.add(attributes);
	}

	private final List<String> m_Names = new ArrayList<>();
	private final List<DataType> m_Types = new ArrayList<>();
	private final List<DataAttributes> m_Attributes = new ArrayList<>();
}
