/*
 * Holds the file marker: the eight ASCII bytes that EyeWriter.close writes first and EyeReader
 * checks before reading the name.
 */
package com.alvator.glint;

import java.nio.charset.StandardCharsets;

/**
 * An eye file starts with MARKER, as long as GraphicsCodes.MARKER; then come the document's name
 * (modified UTF-8) and whether the rest is deflated. The rest holds the size in points, the
 * resource set, the pages (length, then the recorded page) and the table of contents.
 */
public interface EyeConstants {

    ConstBytes MARKER = new ConstBytes("GLINTEYE".getBytes(StandardCharsets.US_ASCII));

}
