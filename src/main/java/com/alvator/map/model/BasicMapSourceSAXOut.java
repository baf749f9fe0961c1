package com.alvator.map.model;

import com.alvator.sax.IBean;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Class BasicMapSourceSAXOut.
 *
 **/
public class BasicMapSourceSAXOut extends MapSourceSAXOut {


    public String getTagName()  {
        return "basic-mapsource";
    }


    /** Perform the serialization into the provided SAX stream. */
    public void output( ISAXOut out, IBean bean )  {

        // Note the cast to this bean's specific type!
        BasicMapSource map_source = (BasicMapSource)bean;

        // Prepare to write any attributes you may want
        AttributesImpl attrs = new AttributesImpl();

        // Attributes have to be complete before startElement, since they are passed in with it.
        buildAttributes( map_source, attrs );

        out.startElement( bean.getTagName(), attrs );

        // Single child beans are written before the child lists, so parsers see them in that
        // order.
        outputChild( out, map_source );

        outputChildren( out, map_source );

        out.endElement( bean.getTagName() );
    }


    /** Perform the serialization into the provided SAX stream, using tag_name to override
        the default tag name used by this bean. */
    public void output( ISAXOut out, IBean bean, String tag_name )  {

        // Note the cast to this bean's specific type!
        BasicMapSource map_source = (BasicMapSource)bean;

        // Prepare to write any attributes you may want
        AttributesImpl attrs = new AttributesImpl();

        buildAttributes( map_source, attrs );

        // Only the element name changes; the attributes and children are the same as in the
        // default output.
        out.startElement( tag_name, attrs );

        outputChild( out, map_source );

        outputChildren( out, map_source );

        out.endElement( tag_name );
    }



    /** Add any attributes of the BasicMapSource to the SAX stream. */
    public void buildAttributes( BasicMapSource map_source, AttributesImpl attrs )  {

        // Similar code for all attributes you wish to write.

        // String type
        String str = map_source.getURL();
        // A null URL is left out, matching copyAttrs, so reading the element back gives null
        // again.
        if ( str != null ) {
            final String attr ="url";
            attrs.addAttribute( "", attr, attr, "CDATA", str );
        }



        // Subclass attributes come before the inherited ones in the attribute list.
        super.buildAttributes( map_source, attrs );
    }


    /** Serialize any child bean of the BasicMapSource into the SAX stream. */
    public void outputChild( ISAXOut out, BasicMapSource map_source )  {

        super.outputChild( out, map_source );
    }



    /** Serialize any children of the BasicMapSource into the SAX stream. */
    public void outputChildren( ISAXOut out, BasicMapSource map_source )  {

        super.outputChildren( out, map_source );
    }



}
