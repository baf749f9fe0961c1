package com.alvator.map.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.SAXDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BeanMap is a utility class for reflecting on IBean implementations.  It is
 * used for loading SAXDelegates and SAXOut classes for beans.
 * <p>
 * BeanMap contains a static map associating well-known tag names with their
 * corresponding IBean class names.
 */
public class BeanMap
{
    public BeanMap() {
    }


    /** Static utility for loading a SAXDelegate via reflection, given a bean tag name. */
    public static SAXDelegate getSAXDelegate( String tag_name )
        {
            SAXDelegate delegate = null;
            // If the tag is unknown the lookup gives null, and the name becomes "nullSAX". The
            // load then fails, is logged, and null is returned.
            String delegate_class_name = (String)m_SAX.get( tag_name ) + "SAX";

            // The context class loader is used so that bean classes visible to the calling thread
            // can be found.
            ClassLoader c_loader = Thread.currentThread().getContextClassLoader();

            try {
                Class delegate_class = Class.forName( delegate_class_name, true, c_loader );
                if ( delegate_class != null ) {
                    delegate = (SAXDelegate)delegate_class.newInstance();
                }
            } catch ( Exception ex ) {
                m_Log.error( "Error loading SAXDelegate for " + tag_name, ex );
            }

            return delegate;
        }



    /** Static utility for loading a SAXOut via reflection, mainly for customized beans
        that implement the same interface as the default SAXOut for their tag and need
        to supply the classname directly. */
    public static IBeanSAXOut getSAXOutputter( IBean output_bean )
        {
            ClassLoader c_loader = Thread.currentThread().getContextClassLoader();

            // First we assume there's a SAXOut class with the same name as the bean
            // -- if found, we return it, if not, keep looking...
            String bean_saxout_class = output_bean.getClass().getName() + "SAXOut";
            // This first lookup may fail for beans without a matching SAXOut class, so its failure
            // is silently ignored.
            try {
                Class sax_out_class = Class.forName( bean_saxout_class, true, c_loader );

                if ( sax_out_class != null ) {
                    return (IBeanSAXOut)sax_out_class.newInstance();
                }
            } catch (Exception ignore ) {
                ;
            }

            // Otherwise, we use the tag name of the bean and append SAXOut
            String bean_tag = output_bean.getTagName();
            // This second lookup uses the class registered for the bean's tag. It covers
            // subclasses whose own SAXOut class does not exist.
            String saxout_name = (String)m_SAX.get( bean_tag ) + "SAXOut";

            try {
                Class sax_out_class = Class.forName( saxout_name, true, c_loader );
                if ( sax_out_class != null ) {
                    return (IBeanSAXOut)sax_out_class.newInstance();
                }
            } catch( Exception ex ) {
                m_Log.error( "Error loading SAXOut for " + output_bean.getTagName(), ex );
            }

            // Callers must handle null when neither lookup finds a class.
            return null;
        }

    /** Add a new tag name/IBean class name mapping. */
    public static void add( String tag_name, String bean_class_name ) {
        // A repeated tag name replaces the earlier class name.
        m_SAX.put( tag_name, bean_class_name);
    }


    /** Returns an alphabetized array of supported IBean class names for those beans that provide
        xml serialization. */
    public static String[] beanNames() {
        // Only the values are sorted, so a class registered under two tags appears twice.
        List l = new ArrayList();
        l.addAll(m_SAX.values());
        Collections.sort(l);
        String [] classNames  = new String [l.size()];
        l.toArray(classNames);
        return classNames;
    }


    /**
     * This is a plain HashMap with no synchronization; add is not safe to call while other threads
     * look up tags.
     */
    private static Map m_SAX;

    static {
        m_SAX = new HashMap();
        try {
                add( "basic-mapsource", "com.alvator.map.model.BasicMapSource" );
				add( "ds-mapsource", "com.alvator.map.model.DSMapSource" );
                add( "font", "com.alvator.map.model.Font" );
                add( "format", "com.alvator.map.model.Format" );
                add( "layer", "com.alvator.map.model.Layer" );
                add( "legend", "com.alvator.map.model.Legend" );
                add( "mapfile", "com.alvator.map.model.MapFile" );
                add( "mapsource", "com.alvator.map.model.MapSource" );
                add( "metadata", "com.alvator.map.model.Metadata" );
				add( "param", "com.alvator.map.model.Parameter" );
				add( "security", "com.alvator.map.model.Security" );
                add( "shapefile", "com.alvator.map.model.Shapefile" );
                add( "title", "com.alvator.map.model.Title" );



        } catch (Exception e) {
            System.err.println( "Unable to initialize BeanMap" );
            e.printStackTrace();
        }
    }
    /**
     * This is assigned after the static block runs, so the block must not log through m_Log.
     */
    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger( BeanMap.class );
}
