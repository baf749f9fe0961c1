package com.alvator.map.model;

import org.xml.sax.Attributes;

/**
 * BasicMapSourceSAX is a SAXDelegate that can reconstruct a BasicMapSource
 * from SAX input.  It maintains an association between a BasicMapSource mapsource
 * and a String tag name (usually "basic-mapsource")
 * found within a larger-grained Model file.
 *
 **/
public class BasicMapSourceSAX	extends MapSourceSAX
{
    /**
     * This holds the same object that setMapSource hands to the superclass, so both levels fill
     * one bean.
     */
    protected BasicMapSource m_BasicMapSource;
    private String m_Tag;

    /**
     * BasicMapSourceSAX - Constructs a BasicMapSourceSAX to serialize a 
     * {@link BasicMapSource} associated with the tag name "basic-mapsource".
     */
    public BasicMapSourceSAX()
        {
            this( "basic-mapsource" );
        }

    /**
     * The tag lets the same delegate parse an element registered under another name.
     */
    public BasicMapSourceSAX( String tag )
        {
            m_Tag = tag;
            setBasicMapSource( new BasicMapSource() );
        }


    public String getTag()
        {
            return m_Tag;
        }


    protected void setBasicMapSource( BasicMapSource map_source ) {
        m_BasicMapSource = map_source;
        // The superclass must see the same instance, or its attributes would land on a different
        // object.
        setMapSource( map_source );
    }


    public Object getObject()
        {
            return m_BasicMapSource;
        }



    protected void doStart( String name, Attributes attrs ) {
        // Only the first element with our tag sets the attributes; later or other elements go to
        // the superclass.
        if (!m_AttributesInitialized && name.equals( m_Tag )) {
            initAttributes( attrs );
        } else {
            super.doStart( name, attrs );
        }
    }


    /** Initializes the attributes associated with the BasicMapSource object under
        construction.  Called from doStart. */
    protected void initAttributes( Attributes attrs )
        {
            // A missing "url" attribute leaves the URL null.
            m_BasicMapSource.setURL( attrs.getValue( "url" ));
            super.initAttributes( attrs );
        }



    protected void doEnd( String name )
        {


            super.doEnd( name );
        }
}
