package com.alvator.map.model;

import com.alvator.arch.ElxLoggerJ;
import org.jdom2.Element;
import com.alvator.sax.IBean;

import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * Font encapsulates the notion of a font, parameterized by family,
 * bold, italic, color, and size.
 *
 **/
public class Font implements IBean
{
    private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger( Font.class );

    /**
     * This is set by loaded(). It is not copied by shallowCopy or copyInto, so copies start out
     * not loaded.
     */
    protected boolean        m_IsLoaded;

    /**
     * Font instance variables
     */
    protected String         m_Family;
    protected boolean        m_Bold;
    protected boolean        m_Italic;
    protected String         m_Color;
    protected int            m_Size;

    protected static void logError( String str ) {
        m_Log.error( str );
    }


    protected static void logError( String str, Throwable ex ) {
        m_Log.error( str, ex );
    }


    protected static void logInfo( String str ) {
        m_Log.info( str );
    }


    public static boolean isHidden( String param )
    {
        return false;
    }



        /**
         * Font() - constructs a new Font with default values
         */
    public Font() {
        // These defaults stay in place when parsed attributes are absent, except family and color.
        // FontSAX sets those to null if their attributes are missing.
        m_Family = "SansSerif";
        m_Color  = "Black";
        m_Size   = 12;   // Default is 12 points
    }


    public String getTagName() {
        return "font";
    }


    public void loaded() {
        m_IsLoaded = true;
    }


    public void dispose() {
		// empty
    }


    public void copyAttrs( Element el )
    {
        if ( m_Family != null ) {
            el.setAttribute( "font-family", m_Family );
        }
        // Bold and italic are always written, as "Yes" or "No". Family and color are left out when
        // null.
        el.setAttribute( "font-bold", m_Bold ? "Yes" : "No" );
        el.setAttribute( "font-italic", m_Italic ? "Yes" : "No" );
        if ( m_Color != null ) {
            el.setAttribute( "font-color", m_Color );
        }
        el.setAttribute( "font-size", Integer.toString( m_Size ) );
    }


    public Object shallowCopy()
        throws InstantiationException, IllegalAccessException {
        // The copy is built reflectively, so it keeps the runtime class. This needs a public
        // no-argument constructor.
        Font f = (Font) getClass().newInstance();
        f.m_Family = m_Family;
        f.m_Bold = m_Bold;
        f.m_Italic = m_Italic;
        f.m_Color = m_Color;
        f.m_Size = m_Size;
        return f;
    }


    public Font( java.awt.Font awt_font ) {
        m_Family = awt_font.getName();
        m_Bold   = awt_font.isBold();
        m_Italic = awt_font.isItalic();
        m_Size   = awt_font.getSize();
        // An AWT font has no color, so a font built from one always starts black.
        m_Color  = "Black";   // Default color
    }

    public java.awt.Font getAWTFont() {
        // Build the AWT font from a map of text attributes
        Map attrs = new HashMap();
        attrs.put( TextAttribute.FAMILY, m_Family );
        // The integer size becomes a float point size, so 12 gives 12.0f.
        attrs.put( TextAttribute.SIZE, new Float( m_Size ));
        attrs.put( TextAttribute.WEIGHT,
                   m_Bold ?
                   TextAttribute.WEIGHT_BOLD :
                   TextAttribute.WEIGHT_REGULAR );
        attrs.put( TextAttribute.POSTURE,
                   m_Italic ?
                   TextAttribute.POSTURE_OBLIQUE :
                   TextAttribute.POSTURE_REGULAR );
        return new java.awt.Font( attrs );
    }



        /**
         * getFamily - returns the font family
         */
    public String getFamily() {
        return m_Family;
    }



        /**
         * setFamily - sets the family of this Font
         * <p>
         * @param family - e.g. "Helvetica", "Courier", etc.
         */
    public void setFamily( String family ) {
        m_Family = family;
    }



        /**
         * isBold - returns true if this Font is bold
         */
    public boolean isBold() {
        return m_Bold;
    }



        /**
         * setBold - set this Font's bold property
         * <p>
         * @param isBold - true if Font is to be bold
         */
    public void setBold(boolean isBold) {
        m_Bold = isBold;
    }



        /**
         * isItalic - returns true if this Font is italic
         */
    public boolean isItalic() {
        return m_Italic;
    }



        /**
         * setItalic - set this Font's italic property
         * <p>
         * @param isItalic - true if Font is to be italic
         */
    public void setItalic( boolean isItalic ) {
        m_Italic = isItalic;
    }



        /**
         * getColor - returns the Font's color
         * <p>
         * @return the Font's color as a string
         */
    public String getColor() {
        return m_Color;
    }



        /**
         * setColor - set the Font's color
         * <p>
         * @param color - Color of this font as a string.
         */
    public void setColor( String color ) {
        m_Color = color;
    }



        /**
         * getSize - returns the Font's point size
         * <p>
         * @return Font's point size
         */
    public int getSize() {
        return m_Size;
    }



        /**
         * setSize - sets the Font's point size
         * <p>
         * @param size - Font size in points
         */
    public void setSize( int size ) {
        m_Size = size;
    }



    public Font deepCopy() {
        // This always creates a plain Font, whatever the runtime class of this object.
        Font f = new Font();
        copyInto( f );
        return f;
    }

    protected void copyInto( Font f ) {
        f.m_Family = m_Family;
        f.m_Bold = m_Bold;
        f.m_Italic = m_Italic;
        f.m_Color = m_Color;
        f.m_Size = m_Size;
    }
}
