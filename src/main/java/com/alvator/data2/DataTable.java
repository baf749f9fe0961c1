/*
 * A DataListener that collects every pushed record into a list, so a source's output can be read
 * by row index after build returns.
 */
package com.alvator.data2;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of a data source, kept in memory.
 */
public class DataTable implements DataListener {

	/**
	 * Pushes the source, with no parameter values, into a new table.
	 */
	public static DataTable build(IDataSource source) {
		DataTable table = new DataTable();
		source.pushTo(new PushContext(), table);
		return table;
	}

	public void startData(IDataSource source) {
		// Clearing here means a table reused for another push holds only that push's records.
		m_Records.clear();
	}

	public boolean processRecord(DataRecord record) {
		m_Records.add(record);
		// Always true, so the push is never stopped early.
		return true;
	}

	public void endData(IDataSource source) {
	}

	public int getRecordCount() {
		return m_Records.size();
	}

	public DataRecord getRecord(int row) {
		return m_Records.get(row);
	}

	private final List<DataRecord> m_Records = new ArrayList<>();
}
