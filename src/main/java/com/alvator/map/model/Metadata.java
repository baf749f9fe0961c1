package com.alvator.map.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom2.Element;
import com.alvator.sax.IBean;

/**
 * Holds a version number and an optional location, written as attributes of a metadata element.
 */
public class Metadata implements IBean {

	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Metadata.class);

	protected boolean m_IsLoaded; // true when this bean is fully loaded

	public Metadata() {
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
		return false;
	}
	/**
	* Method getTagName
	*/
	public String getTagName() {
		return "metadata";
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
		// Version is always written, 0 when unset; location only when not null.
		el.setAttribute("version", Integer.toString(m_Version));
		if(m_Location != null) el.setAttribute("location", m_Location);
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		// Needs a public no-argument constructor in any subclass, since the copy is made from the
		// runtime class.
		Metadata that = (Metadata) (this.getClass().newInstance());
		that.m_Version = m_Version;
		that.m_Location = m_Location;
		return that;
	}

	/**
	 * method getVersion
	**/
	protected int	m_Version;
	public int getVersion() {
		return m_Version;
	}
	public void	setVersion(int version) {
		m_Version = version;
	}


	/**
	 * method getLocation
	**/
	protected String	m_Location;
	public String getLocation() {
		return m_Location;
	}
	public void	setLocation(String location) {
		m_Location = location;
	}


	/**
	 * Method deepCopy
	**/

	public Metadata deepCopy() {
		// Always builds a plain Metadata, even when called on a subclass.
		Metadata that = new Metadata();
		this.copyInto(that);
		return that;
	}

   /**
	* Method copyInto
	* @param that
	*/
	protected void copyInto(Metadata that) {
		that.m_Version = this.m_Version;
		that.m_Location = this.m_Location;
	}

}
