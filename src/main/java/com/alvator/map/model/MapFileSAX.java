package com.alvator.map.model;

import com.alvator.sax.BasicSAXDelegate;

import org.xml.sax.Attributes;

/**
 * MapFileSAX is a SAXDelegate that can reconstruct a MapFile object
 * from SAX input.  It maintains an association between a MapFile model
 * and a String tag name (usually "mapfile") and knows how to further
 * delegate to SAXDelegates for contained beans -- such as Legend.
 *
 **/
public class MapFileSAX	extends BasicSAXDelegate
{
    /**
     * Parsed child beans are attached to this MapFile in doEnd.
     */
    protected MapFile m_MapFile;
    private String    m_Tag;

    /**
     * MapFileSAX - Constructs a MapFileSAX to serialize a {@link MapFile} object 
     * associated with the tag name "mapfile".
     */
    public MapFileSAX()
        {
            this( "mapfile" );
        }

    public MapFileSAX( String tag )
        {
            m_Tag = tag;
            setMapFile( new MapFile() );
        }


    public String getTag()
        {
            return m_Tag;
        }


    protected void setMapFile( MapFile map_file ) {
        m_MapFile = map_file;
    }


    public Object getObject()
        {
            return m_MapFile;
        }



        /**
         * doStart - actions performed when an XML element is encountered.
         * Initializes the MapFile's attributes for its own tag, creates a child
         * delegate for contained beans, and otherwise passes the element to the
         * super class.
         * <p>
         * @param name - localName of the enclosed XML element (in a namespace-enabled parser).
         * @param attrs - the list of attributes associated with the element.
         */
    protected void doStart( String name, Attributes attrs ) {
        // The mapfile's own tag is handled only once. Each known child tag then gets a fresh
        // delegate, which later elements are passed to.
        if (!m_AttributesInitialized && name.equals( m_Tag )) {
            initAttributes( attrs );
        } else if (name.equals( "legend" )) {
            // Each child element gets a new delegate, so repeated children such as layers are
            // parsed into separate objects.
            m_Delegate = new LegendSAX( "legend" );
        } else if (name.equals( "title" )) {
            m_Delegate = new TitleSAX( "title" );
        } else if (name.equals( "metadata" )) {
            m_Delegate = new MetadataSAX( "metadata" );
        } else if (name.equals( "security" )) {
            m_Delegate = new SecuritySAX( "security" );
        } else if (name.equals( "shapefile" )) {
            m_Delegate = new ShapefileSAX( "shapefile" );
        } else if (name.equals( "basic-mapsource" )) {
            m_Delegate = new BasicMapSourceSAX( "basic-mapsource" );
        } else if (name.equals( "ds-mapsource" )) {
            m_Delegate = new DSMapSourceSAX( "ds-mapsource" );
        } else if (name.equals( "layer" )) {
            m_Delegate = new LayerSAX( "layer" );
        } else if (name.equals( "param" )) {
            m_Delegate = new ParameterSAX( "param" );
        } else {
            super.doStart( name, attrs );
        }
    }



    protected void initAttributes( Attributes attrs )
        {
            m_MapFile.setBackgroundColor( attrs.getValue( "background-color" ));
            m_MapFile.setForegroundColor( attrs.getValue( "foreground-color" ));
            m_MapFile.setLineColor( attrs.getValue( "line-color" ));
            m_MapFile.setColoringAlgorithm( attrs.getValue( "coloring-algorithm" ));

            // A missing "start-at-zero" leaves the MapFile's value unchanged, while any present
            // value other than "Yes" sets false.
            String v = attrs.getValue( "start-at-zero" );
            if ( v != null ) {
                m_MapFile.setStartAtZero( "Yes".equals(v) );
            }

            // Missing attributes are passed on as null.
            m_MapFile.setMapKey( attrs.getValue( "map-key" ));
            m_MapFile.setDSKey( attrs.getValue( "ds-key" ));
            m_MapFile.setToolTip( attrs.getValue( "tooltip" ));
            m_MapFile.setDataSource( attrs.getValue( "datasource" ));

            super.initAttributes( attrs );
        }



        /**
         * doEnd - sets any object references not previously set
         * @param name the name of the XML element that has been exited
         */


    protected void doEnd( String name )
        {
            // This reads the child tag's delegate, which must still be the one created in doStart
            // for the same element.
            if (name.equals( "legend" )) {
                m_MapFile.setLegend((Legend)m_Delegate.getObject());

            } else if (name.equals( "title" )) {
                m_MapFile.setTitle((Title)m_Delegate.getObject() );

            } else if (name.equals( "metadata" )) {
                m_MapFile.setMetadata((Metadata)m_Delegate.getObject() );

            } else if (name.equals( "security" )) {
                m_MapFile.setSecurity((Security)m_Delegate.getObject() );

            } else if (name.equals( "shapefile" )) {
                // Shapefiles and basic map sources share the single map source slot, so the last
                // one parsed wins.
                m_MapFile.setMapSource( (MapSource)m_Delegate.getObject() );

            } else if (name.equals( "basic-mapsource" )) {
                m_MapFile.setMapSource( (MapSource)m_Delegate.getObject() );

            } else if (name.equals( "ds-mapsource" )) {
                m_MapFile.setMapSource( (MapSource)m_Delegate.getObject() );

            } else if (name.equals( "layer" )) {
                Layer l = (Layer)m_Delegate.getObject();
					  
                // Layers and parameters accumulate in document order, while the other children
                // replace any earlier value.
                m_MapFile.addLayer( l );

            } else if (name.equals( "param" )) {
                Parameter p = (Parameter)m_Delegate.getObject();
				m_MapFile.addParameter( p );

            } else {
                super.doEnd( name );
            }
        }
}
