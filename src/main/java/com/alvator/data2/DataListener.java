/*
 * The callback side of IDataSource.pushTo: startData, then records until one returns false, then
 * endData.
 */
package com.alvator.data2;

/**
 * Receives what a data source pushes.
 */
public interface DataListener {

	void startData(IDataSource source);

	/**
	 * @return false to stop the push
	 */
	boolean processRecord(DataRecord record);

	/**
	 * Called last, whether or not the push failed.
	 */
	void endData(IDataSource source);
}
