/*
 * The contract every data source keeps: it describes itself, names its schema and ${name}
 * parameters, and pushes records to a DataListener with values from a PushContext.
 */
package com.alvator.data2;

import java.util.List;

/**
 * A source of records: it pushes them to a listener, with the context's values put in for the
 * ${name} parameters of its settings.
 */
public interface IDataSource {

	String getName();

	String getType();

	String getDescription();

	DataSchema getSchema();

	/**
	 * The ${name} parameters its settings use.
	 */
	List<Parameter> getParameters();

	/**
	 * Calls startData, processRecord for each record until one returns false, and endData.
	 */
	void pushTo(PushContext context, DataListener listener);
}
