package com.alvator.map.model;

import com.alvator.sax.BasicSAXDelegate;

import org.xml.sax.Attributes;

/**
 * FontSAX is a SAXDelegate that can reconstruct a Font
 * from SAX input.
 *
 **/
public class FontSAX	extends BasicSAXDelegate
{
    protected Font m_Font;
    private String m_Tag;

    /**
     * FontSAX - constructs a FontSAX to serialize a {@link Font} 
     * associated with the tag name "font".
     */
    public FontSAX()
        {
            this( "font" );
        }

    public FontSAX( String tag )
        {
            m_Tag = tag;
            setFont( new Font() );
        }


    public String getTag()
        {
            return m_Tag;
        }


    protected void setFont( Font font ) {
        m_Font = font;
    }


    public Object getObject()
        {
            return m_Font;
        }



    protected void doStart( String name, Attributes attrs ) {
        // Only the first element with our tag initializes attributes; other elements go to the
        // superclass.
        if (!m_AttributesInitialized && name.equals( m_Tag )) {
            initAttributes( attrs );
        } else {
            super.doStart( name, attrs );
        }
    }


    /** Initializes the attributes associated with the Font object under
        construction.  Called from doStart. */
    protected void initAttributes( Attributes attrs )
        {
            // A missing "font-family" sets the family to null and replaces the "SansSerif"
            // default. "font-color" behaves the same way.
            m_Font.setFamily( attrs.getValue( "font-family" ));
            String bold = attrs.getValue( "font-bold" );
            if ( bold != null ) {
                // Any value other than exactly "Yes", including "yes", means not bold.
                m_Font.setBold( "Yes".equals(bold) );
            }
            String italic = attrs.getValue( "font-italic" );
            if ( italic != null ) {
                m_Font.setItalic( "Yes".equals(italic) );
            }
            m_Font.setColor( attrs.getValue( "font-color" ));
            String size = attrs.getValue( "font-size" );
            if ( size != null ) {
                // If the value cannot be parsed, the error is logged and the size keeps its
                // current value, by default 12.
                int pts = m_Font.getSize();
                try {
                    pts = Integer.parseInt( size );
                } catch (NumberFormatException e) {
                    if ( size.endsWith("pt") ) {
                        size = size.substring( 0, size.length() - 2 ).trim();
                        try {
                            // Sizes are in points, so "10pt" is stored as 10, the same as "10".
                            pts = Integer.parseInt( size );
                        } catch (NumberFormatException e2) {
                            m_Log.error( "Can't process Size : " + attrs.getValue( "font-size" ) );
                        }
                    } else {
                        m_Log.error( "Can't process Size : " + size );
                    }
                }
                m_Font.setSize( pts );
            }
            super.initAttributes( attrs );
        }



    protected void doEnd( String name )
        {


            super.doEnd( name );
        }
}
