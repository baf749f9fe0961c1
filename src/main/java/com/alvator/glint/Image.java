/*
 * Holds an image's file bytes unchanged; the array is copied both in and out, so no caller can
 * change the stored bytes.
 */
package com.alvator.glint;

import com.alvator.util.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An image of a glint document, kept as the bytes of its file (PNG, JPEG, GIF or any format
 * ImageIO reads).
 */
public final class Image {

    /**
     * Reads the whole stream and closes it, even when reading fails.
     */
    public static Image getInstance(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            return new Image(FileUtil.loadBytes(in));
        } finally {
            in.close();
        }
    }

    public Image(byte[] data) {
        m_Data = data.clone();
    }

    public byte[] getData() {
        return m_Data.clone();
    }

    private final byte[] m_Data;

}
