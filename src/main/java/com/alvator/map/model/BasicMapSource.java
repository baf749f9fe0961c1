package com.alvator.map.model;

import org.jdom2.Element;
import com.alvator.sax.IBean;

/**
 * MapSource is a possibly parameterized reference to location of
 * the rendering agent for a map.  This class represents a MapSource
 * identified by a URL.
 *
 **/
public class BasicMapSource extends MapSource implements IBean
{
    /**
     * The URL is also exposed as the config string, so getConfig/setConfig and getURL/setURL read
     * and write this same field.
     */
    protected String         m_URL;

    public static boolean isHidden( String param )
    {
        return false;
    }


    public BasicMapSource() {
    }


    public String getTagName() {
        return "basic-mapsource";
    }


    public void loaded() {
        super.loaded();
    }


    public void dispose() {
    }


    /** Internal helper to fill the JDOM Element with this object's information, i.e.
        element attributes. Be sure to chain calls to the super class. */
    public void copyAttrs( Element map_source )
    {
        // A null URL writes no "url" attribute at all, rather than an empty one.
        if ( m_URL != null ) {
            map_source.setAttribute( "url", m_URL );
        }
        super.copyAttrs( map_source );
    }


    public Object shallowCopy()
        throws InstantiationException, IllegalAccessException
        {
            // The superclass creates the instance, so the copy keeps the runtime class; only the
            // URL is added here.
            BasicMapSource map_source = (BasicMapSource) super.shallowCopy();
            map_source.m_URL = m_URL;

            return map_source;
        }

    public String getConfig() {
        return m_URL;
    }

    public void setConfig( String config ) {
        this.m_URL = config;
    }

    public String getURL() {
        return m_URL;
    }

    public void setURL( String url ) {
        this.m_URL = url;
    }



    public BasicMapSource deepCopy() {
        // A subclass calling this still gets a plain BasicMapSource, unlike shallowCopy.
        BasicMapSource map_source = new BasicMapSource();
        copyInto( map_source );
        return map_source;
    }

    protected void copyInto( BasicMapSource map_source ) {
        // The superclass state is copied first, then the URL on top of it.
        super.copyInto ( map_source );

        map_source.m_URL = m_URL;
    }
}
