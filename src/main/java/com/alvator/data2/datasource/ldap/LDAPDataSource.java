/*
 * Reads records from an LDAP directory. pushTo signs on through JNDI, searches relative to the
 * base DN built into the provider URL, and expands each entry through AttributeIterator into one
 * record per combination of values of the schema's columns, passing them to the listener between
 * startData and endData. inferSchema runs the same kind of search to collect every attribute name
 * it meets into a schema. Location, base DN, filter, authentication settings and protocol pass
 * through the PushContext's substitution before use, and getParameters gathers the parameters they
 * refer to.
 */
package com.alvator.data2.datasource.ldap;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.data2.ArgumentMap;
import com.alvator.data2.DataAttributes;
import com.alvator.data2.DataListener;
import com.alvator.data2.DataRecord;
import com.alvator.data2.DataSchema;
import com.alvator.data2.DataType;
import com.alvator.data2.FileBasedDataSource;
import com.alvator.data2.Parameter;
import com.alvator.data2.PushContext;
import com.alvator.data2.SchemaBuilder;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * LDAP directory data source.
 */
public class LDAPDataSource extends FileBasedDataSource {
	public LDAPDataSource() { this("", new DataSchema()); }
	public LDAPDataSource(String name, DataSchema schema) {
		m_Name = name;
		m_Schema = schema;
	}
	public @Override String getName() { return m_Name; }
	public void setName(String name) { m_Name = name; }
	public @Override String getType() { return "LDAP"; }
	public @Override String getDescription() { return m_Description; }
	public void setDescription(String description) { m_Description = description; }
	public @Override DataSchema getSchema() { return m_Schema; }
	public void setSchema(DataSchema schema) { m_Schema = schema; }
	public @Override List<Parameter> getParameters() {
		ArgumentMap map = new ArgumentMap();
		// Each string that sign-on or the search substitutes is scanned, and ArgumentMap gathers
		// the parameter references across all of them.
		map.extractParameters(m_BaseDN);
		map.extractParameters(m_Credentials);
		map.extractParameters(m_Filter);
		map.extractParameters(m_Location);
		map.extractParameters(m_Principle);
		map.extractParameters(m_Protocol);
		return map.getParameters();
	}
	public @Override void pushTo(PushContext context, DataListener listener) {
		// The schema's column names are both the attributes requested and the record layout, so
		// slot i of each record holds attribute i.
		String[] attributes = new String[m_Schema.getColumnCount()];
		for (int i = 0; i < attributes.length; i++) {
		    attributes[i] = m_Schema.getColumnName(i);
		}
		// startData comes before the try and endData sits in finally, so the listener always gets
		// both even when sign-on or the search fails; naming failures are rethrown unchecked.
		listener.startData(this);
		InitialDirContext dirContext = null;
		NamingEnumeration<SearchResult> results = null;
		try {
			dirContext = signOn(context);
			SearchControls controls = new SearchControls();
			controls.setSearchScope(getScopeInt());
			// Zero leaves the search without a time or count limit; the same two values also set
			// the connect timeout and batch size in signOn.
			if (m_TimeOut != 0) controls.setTimeLimit(m_TimeOut);
			if (m_BatchSize != 0) controls.setCountLimit(m_BatchSize);
			controls.setReturningAttributes(attributes);
			String filter = getFilter();
			// A missing filter matches every entry in scope. The search name is empty because the
			// base DN is already part of the provider URL.
			if (StringUtil.isEmpty(filter)) filter = "objectClass=*";
			results = dirContext.search("", context.substitute(filter), controls);
			// A size limit exceeded while iterating the results only ends the data with a warning.
			try {
				records: while (results.hasMore()) {
					SearchResult searchResult = results.next();
					AttributeIterator iterator = new AttributeIterator(attributes, searchResult.getAttributes());
					while (iterator.hasNext()) {
						// Each entry yields at least one record, and an attribute the entry lacks
						// leaves null in its slot.
						Object[] values = iterator.getRecord();
						// A false return from the listener stops the current entry and all
						// remaining entries at once.
						if (! listener.processRecord(new DataRecord(m_Schema, values))) break records;
					}
				}
			} catch (SizeLimitExceededException e) {
				 m_Log.warn("LDAP SizeLimit Exceeded.");
			}
		} catch (NamingException e) {
			throw new RuntimeException(e.toString(), e);
		} finally {
			close(results, dirContext);
			listener.endData(this);
		}
	}
	public DataSchema inferSchema(PushContext context) throws NamingException {
		SchemaBuilder builder = new SchemaBuilder(true);
		// Sign-on sits outside the try, so a failed sign-on leaves nothing to close. No returned
		// attributes or limits are set here, so every attribute of every matching entry is
		// examined.
		InitialDirContext dirContext = signOn(context);
		NamingEnumeration<SearchResult> results = null;
		try {
		SearchControls controls = new SearchControls();
		controls.setSearchScope(getScopeInt());
		String filter = getFilter();
		if (StringUtil.isEmpty(filter)) filter = "objectClass=*";
		results = dirContext.search("", context.substitute(filter), controls);
		while (results.hasMore()) {
			SearchResult searchResult = results.next();
            Attributes attributes = searchResult.getAttributes();
            NamingEnumeration<? extends Attribute> attributeEnumeration = attributes.getAll();
            while (attributeEnumeration.hasMore()) {
            	Attribute attribute = attributeEnumeration.next();
            	String attributeID = attribute.getID();
            	// Columns appear in the order attributes are first met; names in
            	// BYTE_ARRAY_ATTRIBUTE_NAMES become byte-array columns and all others strings.
            	if (! builder.contains(attributeID)) {
            		if (BYTE_ARRAY_ATTRIBUTE_NAMES.contains(attributeID))
            			builder.add(attributeID, DataType.BYTE_ARRAY, new DataAttributes());
            		else builder.add(attributeID, DataType.STRING, new DataAttributes());
            	}
            }
		}
		} finally {
			close(results, dirContext);
		}
		return builder.getSchema();
	}
	public void setBaseDN(String dn) { m_BaseDN = dn; }
	public String getBaseDN() { return m_BaseDN; }
	public String getLocation() { return m_Location; }
	public void setLocation(String location) { m_Location = location; }
	public String getFilter() { return m_Filter; }
	public void setFilter(String filter) { m_Filter = filter; }
	public void setPort(int port) { m_Port = port; }
	public int getPort() { return m_Port; }
	public void setScope(String scope) { m_Scope = scope; }
	public String getScope() { return m_Scope; }
	public int getScopeInt() {
	    // An unknown or null scope name falls back to one level, the same as the default
	    // SCOPES[1].
	    int result = SearchControls.ONELEVEL_SCOPE;
	    if (SCOPES[0].equals(m_Scope))
	        result = SearchControls.OBJECT_SCOPE;
        else if (SCOPES[1].equals(m_Scope))
            result = SearchControls.ONELEVEL_SCOPE;
        else if (SCOPES[2].equals(m_Scope))
            result = SearchControls.SUBTREE_SCOPE;
	    return result;
	}
	public int getTimeOut() { return m_TimeOut; }
	public void setTimeOut(int timeout) { m_TimeOut = timeout; }
	public int getBatchSize() { return m_BatchSize; }
	public void setBatchSize(int batchSize) { m_BatchSize = batchSize; }
	public boolean getLDAPTrace() { return m_IsLDAPTrace; }
	public void setLDAPTrace(boolean flag) { m_IsLDAPTrace = flag; }
	public void setAuthenticationType(String type) { m_AuthenticationType = type; }
	public String getAuthenticationType() { return m_AuthenticationType; }
	public void setPrinciple(String principle) { m_Principle = principle; }
	public String getPrinciple() { return m_Principle; }
	public void setCredentials(String credentials) { m_Credentials = credentials; }
	public String getCredentials() { return m_Credentials; }
	public void setProtocol(String protocol) { m_Protocol = protocol; }
	public String getProtocol() { return m_Protocol; }
	public void setUseConnectionPool(String flag) { m_UseConnectionPool = flag; }
	public String getUseConnectionPool() { return m_UseConnectionPool; }
	private InitialDirContext signOn(PushContext context) throws NamingException {
	    StringBuilder ldapURL = new StringBuilder("ldap://");
	    ldapURL.append(context.substitute(m_Location)).append(":").append(m_Port).append('/');
        if (StringUtil.notEmpty(m_BaseDN)) {
            String dn = m_BaseDN.trim();
            m_Log.debug("Orignal dn " + dn);
            // Spaces around the commas go; a space inside a value is kept, escaped for the URL.
            dn = Pattern.compile("\\s*,\\s*").matcher(dn).replaceAll(","); 
            ldapURL.append(context.substitute(dn).replace(" ", "%20"));
        }
		Hashtable<String, Object> environment = new Hashtable<>();
		environment.put(Context.INITIAL_CONTEXT_FACTORY,
		        "com.sun.jndi.ldap.LdapCtxFactory");
		// Pooling, connect timeout and batch size are passed as strings.
		environment.put("com.sun.jndi.ldap.connect.pool", m_UseConnectionPool);
		environment.put("com.sun.jndi.ldap.connect.timeout",
				Integer.toString(m_TimeOut));
		environment.put("java.naming.batchsize",
				Integer.toString(m_BatchSize));
		environment.put(Context.PROVIDER_URL, ldapURL.toString());
		m_Log.info("LDAP URL Generated" + ldapURL.toString());
		// With "none" no security properties are set; any other value is substituted and sent
		// along with the principal and credentials.
		if(!("none".equals(m_AuthenticationType))) {
			environment.put(Context.SECURITY_AUTHENTICATION, context.substitute(m_AuthenticationType));
			environment.put(Context.SECURITY_PRINCIPAL, context.substitute(m_Principle));
			environment.put(Context.SECURITY_CREDENTIALS, context.substitute(m_Credentials));
		}
		// A null protocol leaves the security protocol property unset.
		if(m_Protocol != null) {
			environment.put(Context.SECURITY_PROTOCOL, context.substitute(m_Protocol));
		}
		if (m_IsLDAPTrace)
	        environment.put("com.sun.jndi.ldap.trace.ber", System.err);
		return new InitialDirContext(environment);
	}
	/**
	 * Closes the results and then the context of a search; either may be null, and a failure to
	 * close is ignored, as in FileUtil.close.
	 */
	private static void close(NamingEnumeration<SearchResult> results, InitialDirContext dirContext) {
		try {
			if (results != null) results.close();
		} catch (NamingException e) {
		}
		try {
			if (dirContext != null) dirContext.close();
		} catch (NamingException e) {
		}
	}
	protected String m_Name, m_Description, m_Location, m_BaseDN;
	protected DataSchema m_Schema;
	/**
	 * Defaults: one-level scope, port 389, no pooling, no authentication, and empty principal and
	 * credentials.
	 */
	protected String m_Scope = SCOPES[1];
	protected String m_Filter;
	protected int m_Port = 389;
	/**
	 * Milliseconds, used both as the search time limit and as the connect timeout.
	 */
	protected int m_TimeOut;
	protected int m_BatchSize;
	protected boolean m_IsLDAPTrace;
	protected String m_UseConnectionPool = "false";
	protected String m_AuthenticationType = "none";
	protected String m_Principle = "", m_Credentials = "";
	protected String m_Protocol;
	public static final String[] SCOPES = { "Object", "One Level", "Subtree" };
	/**
	 * Attribute names that inferSchema types as byte arrays rather than strings.
	 */
	private static final Set<String> BYTE_ARRAY_ATTRIBUTE_NAMES;
    static {
        BYTE_ARRAY_ATTRIBUTE_NAMES = new HashSet<>();
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("photo");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("personalSignature");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("audio");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("jpegPhoto");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("javaSerializedData");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("thumbnailPhoto");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("thumbnailLogo");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("userPassword");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("userCertificate");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("cACertificate");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("authorityRevocationList");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("certificateRevocationList");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("crossCertificatePair");
        BYTE_ARRAY_ATTRIBUTE_NAMES.add("x500UniqueIdentifier");
    }
    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(LDAPDataSource.class);
}
