package com.alvator.map.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Class FontSAXOut.
 *
 **/
public class FontSAXOut implements IBeanSAXOut {
    public FontSAXOut() {}


    public String getTagName()  {
        return "font";
    }


    /** Perform the serialization into the provided SAX stream. */
    public void output( ISAXOut out, IBean bean )  {

        // Note the cast to this bean's specific type!
        Font font = (Font)bean;

        // Prepare to write any attributes you may want
        AttributesImpl attrs = new AttributesImpl();

        buildAttributes( font, attrs );

        out.startElement( bean.getTagName(), attrs );

        outputChild( out, font );

        outputChildren( out, font );

        out.endElement( bean.getTagName() );
    }


    /** Perform the serialization into the provided SAX stream, using tag_name to override
        the default tag name used by this bean. */
    public void output( ISAXOut out, IBean bean, String tag_name )  {

        // Note the cast to this bean's specific type!
        Font font = (Font)bean;

        // Prepare to write any attributes you may want
        AttributesImpl attrs = new AttributesImpl();

        buildAttributes( font, attrs );

        out.startElement( tag_name, attrs );

        outputChild( out, font );

        outputChildren( out, font );

        out.endElement( tag_name );
    }



    /** Add any attributes of the Font to the SAX stream. */
    public void buildAttributes( Font font, AttributesImpl attrs )  {

        // Similar code for all attributes you wish to write.

        // String type
        String str = font.getFamily();
        if ( str != null ) {
            final String attr ="font-family";
            attrs.addAttribute( "", attr, attr, "CDATA", str );
        }

        // Boolean type
        boolean b = font.isBold();
        {
            final String attr ="font-bold";
            // Booleans are written as "Yes" or "No", the only spelling FontSAX reads back as true.
            attrs.addAttribute( "", attr, attr, "CDATA", b ? "Yes" : "No" );
        }

        // Boolean type
        b = font.isItalic();
        {
            final String attr ="font-italic";
            attrs.addAttribute( "", attr, attr, "CDATA", b ? "Yes" : "No" );
        }

        // String type
        str = font.getColor();
        if ( str != null ) {
            final String attr ="font-color";
            attrs.addAttribute( "", attr, attr, "CDATA", str );
        }

        // int type
        int i = font.getSize();
        {
            final String attr ="font-size";
            attrs.addAttribute( "", attr, attr, "CDATA", Integer.toString( i ) );
        }

    }


    /** Serialize any child bean of the Font into the SAX stream. */
    public void outputChild( ISAXOut out, Font font )  {

    }


    /** Serialize any children of the Font into the SAX stream. */
    public void outputChildren( ISAXOut out, Font font )  {

    }



}
