/*
 * Describes a Java Image I/O reader for the glint format and decides whether a stream holds that
 * format by peeking at its leading bytes. register adds one instance to the default IIORegistry.
 * Image I/O can then match glint streams by format name, suffix, MIME type or content, and get a
 * GlintImageReader through createReaderInstance. The provider declares no writer and no stream or
 * image metadata formats.
 */
package com.alvator.glint.imageio;

import com.alvator.glint.EyeConstants;
import com.alvator.glint.GraphicsCodes;

import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageReader;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class GlintImageReaderSpi extends ImageReaderSpi
{
    private static final String VENDOR_NAME = "Sample Vendor";
    private static final String VERSION = "1.00";
    private static final String READER_CLASSNAME = GlintImageReader.class.getName();
    
    public static void register() {
        IIORegistry registry = IIORegistry.getDefaultInstance();
        registry.registerServiceProvider( new GlintImageReaderSpi() );
    }
    
    private static final String [] FORMAT_NAMES = { "glint" };
    private static final String [] SUFFIXES     = { "glint" };
    private static final String [] MIME_TYPES   = { "application/x-glint" };
    
    private static final String [] WRITER_SPI_CLASSNAMES = null;
    
    private static final boolean  SUPPORTS_STANDARD_STREAM_METADATA_FORMAT = false;
    private static final String   NATIVE_STREAM_METADATA_FORMAT_NAME = null;
    private static final String   NATIVE_STREAM_METADATA_FORMAT_CLASSNAME = null;
    private static final String[] EXTRA_STREAM_METADATA_FORMAT_NAMES = null;
    private static final String[] EXTRA_STREAM_METADATA_FORMAT_CLASSNAMES = null;
    
    private static final boolean  SUPPORTS_STANDARD_IMAGE_METADATA_FORMAT = false;
    private static final String   NATIVE_IMAGE_METADATA_FORMAT_NAME = null;
    private static final String   NATIVE_IMAGE_METADATA_FORMAT_CLASSNAME = null;
    private static final String[] EXTRA_IMAGE_METADATA_FORMAT_NAMES = null;
    private static final String[] EXTRA_IMAGE_METADATA_FORMAT_CLASSNAMES = null;
    
    public GlintImageReaderSpi() {
        // STANDARD_INPUT_TYPE is the ImageReaderSpi constant naming ImageInputStream, the only
        // input type canDecodeInput accepts.
        super(VENDOR_NAME, VERSION,
              FORMAT_NAMES, SUFFIXES, MIME_TYPES, 
              READER_CLASSNAME,
              STANDARD_INPUT_TYPE,
              WRITER_SPI_CLASSNAMES, 
              SUPPORTS_STANDARD_STREAM_METADATA_FORMAT, 
              NATIVE_STREAM_METADATA_FORMAT_NAME, 
              NATIVE_STREAM_METADATA_FORMAT_CLASSNAME, 
              EXTRA_STREAM_METADATA_FORMAT_NAMES, 
              EXTRA_STREAM_METADATA_FORMAT_CLASSNAMES, 
              SUPPORTS_STANDARD_IMAGE_METADATA_FORMAT, 
              NATIVE_IMAGE_METADATA_FORMAT_NAME, 
              NATIVE_IMAGE_METADATA_FORMAT_CLASSNAME, 
              EXTRA_IMAGE_METADATA_FORMAT_NAMES, 
              EXTRA_IMAGE_METADATA_FORMAT_CLASSNAMES);
    }
    
    @Override public boolean canDecodeInput(Object source) throws IOException {
        // Files, URLs or other raw sources are refused here rather than opened.
        if ( ! (source instanceof ImageInputStream) )
            return false;
        
        final ImageInputStream iis = (ImageInputStream) source;
        try {
            // The mark here and the reset in finally put the stream back where it was, whether the
            // check matches, fails or throws, so whichever reader is picked next starts at the
            // same byte.
            iis.mark();
            byte [] buffer = new byte[GraphicsCodes.MARKER.length()];
            // A stream shorter than the marker cannot match.
            if ( iis.read(buffer) < buffer.length )
                return false;
            return matchEye(buffer);
        }
        finally {
            iis.reset();
        }
    }
    /**
     * Compares byte by byte against EyeConstants.MARKER and stops at the first difference; the
     * buffer length sets how many bytes are compared.
     */
    private boolean matchEye(byte [] buffer) {
        for (int i = 0; i < buffer.length; i++)
            if ( buffer[i] != EyeConstants.MARKER.get(i) )
                return false;
        return true;
    }
    /**
     * The extension argument is ignored; every call returns a new reader bound to this provider.
     */
    @Override public ImageReader createReaderInstance(Object extension) throws IOException {
        return new GlintImageReader(this);
    }
    @Override public String getDescription(Locale locale) {
        return "Glint";
    }
}
