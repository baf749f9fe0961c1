/*
 * Presents the graphic objects of a CompositeDataSource to scripts as variables, each holding a
 * DataTable built from that object's data source on first lookup. Lookups check the cached
 * properties first, then the GO map, loading and caching the table inside a privileged action.
 * Properties added through addProperty sit in the same cache and are read and replaced the same
 * way.
 */
package com.alvator.data2.datasource.composite;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.data2.DataTable;
import com.alvator.data2.IDataSource;
import com.alvator.ensemble.canvas.InOutGO;

import java.math.BigDecimal;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.lc.type.TypeInfo;

public class CompositeScope extends ScriptableObject {
	public CompositeScope(CompositeDataSource composite) {
		m_Composite = composite;
		m_GOMap = composite.getGOMap();
	}
	public @Override String getClassName() { return "CompositeScope"; }
	public @Override boolean has(String name, Scriptable start) {
		if (localHas(name, start)) return true;
		else return super.has(name, start);
	}
	private boolean localHas(String name, Scriptable start) {
		if (m_Properties.containsKey(name)) return true;
		else if (m_GOMap.containsKey(name)) {
			// The action's result is ignored, so the name counts as present even when no source
			// exists or loading fails; nothing is cached then, get returns null, and every later
			// lookup tries to load again.
			AccessController.doPrivileged(new HasAction(name));
			return true;
		} else return false;
	}
	public @Override Object get(String name, Scriptable start) {
		if (localHas(name, start)) {
			Object value = m_Properties.get(name);
			if (value instanceof Character)
				value = String.valueOf((char) (Character) value);
			else if (value instanceof BigDecimal) {
				Context cx = Context.getCurrentContext();
				value = cx.getWrapFactory().wrap(cx, this, value, TypeInfo.NONE);
			}
			return value;
		} else return super.get(name, start);
	}
	public @Override void put(String name, Scriptable start, Object value) {
		// Only names already cached or added are replaced; a GO name whose table has not been
		// loaded yet goes to the ordinary properties instead.
		if (m_Properties.containsKey(name)) m_Properties.put(name, value);
		else super.put(name, start, value);
	} 
	public void addProperty(String name, Object value) { m_Properties.put(name, value); }
	public void removeProperty(String name) { m_Properties.remove(name); }
	private CompositeDataSource m_Composite;
	private Map<String, Object> m_Properties = new HashMap<>();
	private Map<String, InOutGO> m_GOMap;
	private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(CompositeScope.class);
	private class HasAction implements PrivilegedAction<Boolean> {
		public HasAction(String name) { m_Name = name; }
		public Boolean run() {
			try {
				InOutGO go = m_GOMap.get(m_Name);
				IDataSource source = m_Composite.getDataSource(go);
				if (null != source) {
					DataTable table = DataTable.build(source);
					// Caching here lets later lookups skip the loader; removing this property
					// makes the next lookup build the table again.
					m_Properties.put(m_Name, table);
					return Boolean.TRUE;
				}
			} catch (Exception e) {
				m_Log.error("Can't load DataSource for GO \"" + m_Name + "\": " + e, e);
			}
			return Boolean.FALSE;
		}
		private final String m_Name;
	}
}
