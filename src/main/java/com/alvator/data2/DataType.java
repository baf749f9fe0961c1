/*
 * The two column types; DataSchema.format prints BYTE_ARRAY values as hex.
 */
package com.alvator.data2;

/**
 * The type of a schema's column.
 */
public enum DataType {
	STRING,
	BYTE_ARRAY
}
