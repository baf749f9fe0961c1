package com.alvator.map.model;

import org.jdom2.Element;
import com.alvator.sax.IBean;

/**
 * MapSource is a possibly parameterized reference to location of
 * the rendering agent for a map.  This class represents a MapSource
 * identified by a URL.
 *
 **/
public class DSMapSource extends MapSource implements IBean
{
    /**
     * The URL doubles as the config string, so getConfig/setConfig and getURL/setURL share this
     * field.
     */
    protected String         m_URL;


    public static boolean isHidden( String param )
    {
        return false;
    }


    public DSMapSource() {
    }


    public String getTagName() {
        return "ds-mapsource";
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
        // A null URL produces no "url" attribute.
        if ( m_URL != null ) {
            map_source.setAttribute( "url", m_URL );
        }
        super.copyAttrs( map_source );
    }


    public Object shallowCopy()
        throws InstantiationException, IllegalAccessException
        {
            // The superclass makes the instance, so the runtime class is kept; only the URL is
            // copied here.
            DSMapSource map_source = (DSMapSource) super.shallowCopy();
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



    public DSMapSource deepCopy() {
        // This always creates a plain DSMapSource, whatever the runtime class of this object.
        DSMapSource map_source = new DSMapSource();
        copyInto( map_source );
        return map_source;
    }

    protected void copyInto( DSMapSource map_source ) {
        // The superclass state is copied first, then the URL.
        super.copyInto ( map_source );

        map_source.m_URL = m_URL;
    }
}
