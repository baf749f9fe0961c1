package com.alvator.map.model;

import org.xml.sax.Attributes;

/**
 * DSMapSourceSAX is a SAXDelegate that can reconstruct a DSMapSource
 * from SAX input.  It maintains an association between a DSMapSource mapsource
 * and a String tag name (usually "ds-mapsource")
 * found within a larger-grained Model file.
 *
 **/
public class DSMapSourceSAX	extends MapSourceSAX
{
    /**
     * This is the same instance given to setMapSource, so this class and its superclass fill one
     * bean.
     */
    protected DSMapSource m_DSMapSource;
    private String m_Tag;

    /**
     * DSMapSourceSAX - Constructs a DSMapSourceSAX to serialize a 
     * {@link DSMapSource} associated with the tag name "ds-mapsource".
     */
    public DSMapSourceSAX()
        {
            this( "ds-mapsource" );
        }

    /**
     * The tag lets this delegate read an element registered under another name.
     */
    public DSMapSourceSAX( String tag )
        {
            m_Tag = tag;
            setDSMapSource( new DSMapSource() );
        }


    public String getTag()
        {
            return m_Tag;
        }


    protected void setDSMapSource( DSMapSource map_source ) {
        m_DSMapSource = map_source;
        // The superclass must receive the same instance, or its attributes would go to another
        // object.
        setMapSource( map_source );
    }


    public Object getObject()
        {
            return m_DSMapSource;
        }



    protected void doStart( String name, Attributes attrs ) {
        // Only the first element with our tag initializes attributes; everything else goes to the
        // superclass.
        if (!m_AttributesInitialized && name.equals( m_Tag )) {
            initAttributes( attrs );
        } else {
            super.doStart( name, attrs );
        }
    }


    /** Initializes the attributes associated with the DSMapSource object under
        construction.  Called from doStart. */
    protected void initAttributes( Attributes attrs )
        {
            // A missing "url" attribute leaves the URL null.
            m_DSMapSource.setURL( attrs.getValue( "url" ));
            super.initAttributes( attrs );
        }



    protected void doEnd( String name )
        {


            super.doEnd( name );
        }
}
