package com.alvator.map.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom2.Element;
import com.alvator.sax.IBean;

/**
 * A keyed text value; ordering is by key only.
 */
public class Parameter implements IBean, Comparable<Object> {

	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Parameter.class);

	protected boolean m_IsLoaded; // true when this bean is fully loaded

	public Parameter() {
		super();
		// The default key is empty rather than null, so compareTo works on a freshly made
		// parameter.
		m_Key = "";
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
		return "param";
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

	protected String m_Text = "";
	
	public void addText(String text) {
		// A null text is replaced by the first chunk instead of being joined as "null".
		if (m_Text == null) {
			m_Text = text;
		}
		else {
			m_Text += text;
		}
	}

	/**
	 * Method getValue
	**/
	public String getValue() {
		return m_Text;
	}

	/**
	 * Method setValue
	 * @param value
	**/

	public void	setValue(String value) {
		m_Text = value;
	}
	
	
	/**
	 * Method copyAttrs
	 * @param el
	 */
	public void copyAttrs(Element el){
		if(m_Key != null) el.setAttribute("key", m_Key);
		if(m_Enabled != null) el.setAttribute("enabled", m_Enabled.booleanValue()?"Yes":"No");
	}

	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		Parameter that = (Parameter) (this.getClass().newInstance());
		that.m_Key = m_Key;
		that.m_Enabled = m_Enabled;
		return that;
	}

/**
 * Constructor for Parameter
 * @param key
 * @param value
 */
public Parameter( String key, String value  ) {
	super();
	// Unlike setKey, this keeps the key as given without trimming.
	m_Key = key;
	m_Text = value;
}

/**
 * @see java.lang.Comparable#compareTo(Object)
 */
public int compareTo(Object o){
	if ( o instanceof Parameter ) {
		Parameter p = (Parameter) o;
		// Throws if either key is null, since setKey and this constructor accept null.
		return this.m_Key.compareTo( p.m_Key );
	} else {
		// Any non-Parameter sorts before this one, so the ordering is not symmetric.
		return 1;
	}
}
 /**
  * method getKey
 **/
 protected String	m_Key;
 public String getKey() {
	return m_Key;
 }
 public void	setKey(String key) {
	m_Key = key;
	// Surrounding whitespace is stripped, so keys read from a file compare without it.
	if( m_Key != null ) m_Key = m_Key.trim();
 }
  /**
   * method isEnabled
  **/
protected Boolean	m_Enabled;
public Boolean isEnabled() {
	return m_Enabled;
}
public void	setEnabled(Boolean enabled) {
	m_Enabled = enabled;
}
	 


/**
 * method getText
**/
public void setText(String text) {
	m_Text = text;
}

public String getText() {
	return m_Text;
}


/**
 * Method deepCopy
**/

public Parameter deepCopy() {
	Parameter that = new Parameter();
	this.copyInto(that);
	return that;
}


 /**
  * Method copyInto
  * @param that
  */
 protected void copyInto(Parameter that) {
	 that.m_Key = this.m_Key;
	 that.m_Enabled = this.m_Enabled;
	 that.m_Text = this.m_Text;
 }

}
