/*
 * Exposes one row of data to Rhino scripts, with each schema column readable and writable as a
 * variable of the same name. The constructor maps script names to column indexes once. setData
 * then swaps in each row, and get and put reach the shared row array through that map, leaving
 * other names to ordinary scope properties. Listeners hear of each new row and each changed value,
 * and the script function substitute passes text to the PushContext set by setContext.
 */
package com.alvator.data2;

import com.alvator.arch.StringUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.lc.type.TypeInfo;

public class RecordScope extends ScriptableObject {
	public RecordScope(DataSchema schema) {
		m_Schema = schema;
		// Publishes the static substitute as a script function; attribute 2 is
		// ScriptableObject.DONTENUM, so enumerating the scope skips it.
		defineFunctionProperties(NAMES, RecordScope.class, 2);
		for (int i = 0, n = schema.getColumnCount(); i < n; i++) {
			String name = schema.getColumnName(i);
			// Empty names get no variable, and a name that cannot start a Java identifier gets a
			// leading underscore, so column "2020" becomes _2020.
			if (! StringUtil.notEmpty(name)) continue;
			char ch = name.charAt(0);
			if (! Character.isJavaIdentifierStart(ch)) name = "_" + name;
			m_Names.put(name, i);
		}
	}
	public void setContext(PushContext context) { m_Context = context; }
	/**
	 * Rhino passes the calling object as scope, so this only works when called on a RecordScope;
	 * with no arguments it returns null.
	 */
	public static Object substitute(Context jsContext, Scriptable scope, Object[] args, Function functionOrConstructor) {
		return 0 < args.length ?
			((RecordScope) scope).doSubstitute(String.valueOf(args[0])) : null;
	}
	public String doSubstitute(String source) {
		return null != m_Context ? m_Context.substitute(source) : source;
	}
	public void setData(Object[] data) {
		// The array is kept, not copied, so script assignments write into the caller's row; the
		// data event carries no old or new value.
		m_Data = data;
		if (null != m_Listeners) fire(new PropertyChangeEvent(this, "data", null, null));
	}
	public Object getData(int columnIndex) { return m_Data[columnIndex]; }
	public Map<String, String> getSubstitutionMap() {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < m_Data.length; i++) {
			String name = m_Schema.getColumnName(i);
			DataType type = m_Schema.getColumnType(i);
			String value = m_Schema.format(type, m_Data[i]);
			map.put(name, value);
		}
		return map;
	}
	public @Override String getClassName() { return "RecordScope"; }
	public @Override boolean has(String tag, Scriptable start) {
		if (m_Names.containsKey(tag)) return true;
		else return super.has(tag, start);
	}
	public @Override Object get(String tag, Scriptable start) {
		if (null != m_Data) {
			Integer slotIndex = m_Names.get(tag);
			if (null == slotIndex) return super.get(tag, start);
			else {
				int slot = slotIndex;
				Object value = m_Data[slot];
				// Characters become one-character strings, and BigDecimals are wrapped as Java
				// objects through the current Context's wrap factory, which needs a Context
				// entered on this thread.
				if (value instanceof Character)
					value = String.valueOf((char) (Character) value);
				else if (value instanceof BigDecimal) {
					Context cx = Context.getCurrentContext();
					value = cx.getWrapFactory().wrap(cx, this, value, TypeInfo.NONE);
				}
				return value;
			}
		} else return super.get(tag, start);
	}
	public @Override void put(String name, Scriptable start, Object value) {
		if (null != m_Data) {
			Integer slotIndex = m_Names.get(name);
			if (null == slotIndex) {
				if (null != m_Listeners) {
					// The event is built before the store so it keeps the prior value, and
					// listeners run after the store; an equal value, null matching null, fires
					// nothing.
					Object oldValue = super.get(name, start);
					if (! equals(oldValue, value)) {
						PropertyChangeEvent event =
							new PropertyChangeEvent(this, name, oldValue, value);
						super.put(name, start, value);
						fire(event);
					}
				} else super.put(name, start, value);
			} else {
				int slot = slotIndex;
				// Script wrappers are unwrapped so the row holds plain Java objects.
				if (value instanceof NativeJavaObject)
					value = ((NativeJavaObject) value).unwrap();
				if (null != m_Listeners) {
					Object oldValue = m_Data[slot];
					if (! equals(oldValue, value)) {
						PropertyChangeEvent event =
							new PropertyChangeEvent(this, name, oldValue, value);
						m_Data[slot] = value;
						fire(event);
					}
				} else m_Data[slot] = value;
			}
		} else super.put(name, start, value);
	}
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (null == m_Listeners) m_Listeners = new ArrayList<>();
		m_Listeners.add(listener);
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (null != m_Listeners) m_Listeners.remove(listener);
	}
	private void fire(PropertyChangeEvent event) {
		for (PropertyChangeListener listener : m_Listeners)
			listener.propertyChange(event);
	}
	private boolean equals(Object a, Object b) {
		return null == a ? null == b : a.equals(b);
	}
	private static final String[] NAMES = { "substitute" };
	private final DataSchema m_Schema;
	private final Map<String, Integer> m_Names = new HashMap<>();
	private Object[] m_Data;
	private List<PropertyChangeListener> m_Listeners;
	private PushContext m_Context;
}
