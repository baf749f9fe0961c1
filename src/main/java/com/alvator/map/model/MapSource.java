package com.alvator.map.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom2.Element;
import com.alvator.sax.IBean;

/**
 * Base for map sources; subclasses supply the config string and the deep copy.
 */
public 
abstract 
class MapSource implements IBean {

	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(MapSource.class);

	protected boolean m_IsLoaded; // true when this bean is fully loaded

	public MapSource() {
		super();
	}
	
	/**
	 * Method logError
	 * @param s
	 */
	protected static void logError(String s) {
		m_Log.error(s);
	}
	/**
	 * Method logError
	 * @param s
	 * @param ex
	 */
	protected static void logError(String s, Throwable ex) {
		m_Log.error(s, ex);
	}

	/**
	 * Method logInfo
	 * @param s
	 */
	protected static void logInfo(String s) {
		m_Log.info(s);
	}
	/**
	*Returns true if the tag is hidden.
	*@param s the tag
	*@returns boolean
	*/
	public static boolean isHidden(String s) {
		// No tag is treated as hidden.
		return false;
	}
	/**
	* Method getTagName
	*/
	public String getTagName() {
		return "mapsource";
	}

	/**
	* Method loaded
	*/
	public void loaded() {
		m_IsLoaded = true;
	}
	/**
	* Method dispose
	*/
	public void dispose() {
	}
	/**
	 * Method copyAttrs
	 * @param el
	 */
	public void copyAttrs(Element el){
	}
	/**
	 * Method getConfig
	 */
	public abstract String getConfig();
	/**
	* Method setConfig
	* @param config
	*/
	public abstract void setConfig(String config);

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		// Creates an empty instance of the runtime subclass, so every subclass needs a public
		// no-argument constructor; no fields are copied.
		MapSource that = (MapSource) (this.getClass().newInstance());
		return that;
	}

	/**
	 * Subclasses must copy their own state, since copyInto here copies nothing.
	 */
	public abstract MapSource deepCopy();
   /**
	* Method copyInto
	* @param that
	*/
	protected void copyInto(MapSource that) {
	}
	
}
