package com.alvator.map.model;

import com.alvator.sax.IBean;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Class DSMapSourceSAXOut.
 *
 **/
public class DSMapSourceSAXOut extends MapSourceSAXOut {


    public String getTagName()  {       
        return "ds-mapsource";
    }


    /** Perform the serialization into the provided SAX stream. */
    public void output( ISAXOut out, IBean bean )  {

        // Note the cast to this bean's specific type!
        DSMapSource map_source = (DSMapSource)bean;

        // Prepare to write any attributes you may want
        AttributesImpl attrs = new AttributesImpl();

        // Attributes are gathered before startElement, because they are passed along with it.
        buildAttributes( map_source, attrs );

        out.startElement( bean.getTagName(), attrs );
    
        // Single child beans are written before child lists.
        outputChild( out, map_source );
        
        outputChildren( out, map_source );
    
        out.endElement( bean.getTagName() );
    }


    /** Perform the serialization into the provided SAX stream, using tag_name to override
        the default tag name used by this bean. */  
    public void output( ISAXOut out, IBean bean, String tag_name )  {  

        // Note the cast to this bean's specific type!
        DSMapSource map_source = (DSMapSource)bean;

        // Prepare to write any attributes you may want
        AttributesImpl attrs = new AttributesImpl();

        buildAttributes( map_source, attrs );
                
        // Only the element name differs from the default output.
        out.startElement( tag_name, attrs );
                
        outputChild( out, map_source );
            
        outputChildren( out, map_source );
                                    
        out.endElement( tag_name );
    }



    /** Add any attributes of the DSMapSource to the SAX stream. */
    public void buildAttributes( DSMapSource map_source, AttributesImpl attrs )  {

        // Similar code for all attributes you wish to write.
            
        // String type
        String str = map_source.getURL();
        // A null URL is omitted, so reading the element back gives null again.
        if ( str != null ) { 
            final String attr ="url";
            attrs.addAttribute( "", attr, attr, "CDATA", str );
        }



        // Subclass attributes come before the inherited ones.
        super.buildAttributes( map_source, attrs );
    }


    /** Serialize any child bean of the DSMapSource into the SAX stream. */
    public void outputChild( ISAXOut out, DSMapSource map_source )  {

        super.outputChild( out, map_source );
    }



    /** Serialize any children of the DSMapSource into the SAX stream. */
    public void outputChildren( ISAXOut out, DSMapSource map_source )  {

        super.outputChildren( out, map_source );
    }
    


}
