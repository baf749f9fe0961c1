/*
 * Keeps a composite's graphic objects by name in insertion order, plus a second map from each
 * object to its data source; add fills both, so getDataSource answers for any object that add put
 * in getGOMap.
 */
package com.alvator.data2.datasource.composite;

import com.alvator.data2.IDataSource;
import com.alvator.ensemble.canvas.InOutGO;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A composite: its graphic objects by name, and the data source behind each.
 */
public class CompositeDataSource {

	public void add(String name, InOutGO go, IDataSource source) {
		m_GOs.put(name, go);
		m_Sources.put(go, source);
	}

	public Map<String, InOutGO> getGOMap() {
		return m_GOs;
	}

	public IDataSource getDataSource(InOutGO go) {
		return m_Sources.get(go);
	}

	private final Map<String, InOutGO> m_GOs = new LinkedHashMap<>();
	private final Map<InOutGO, IDataSource> m_Sources = new HashMap<>();
}
