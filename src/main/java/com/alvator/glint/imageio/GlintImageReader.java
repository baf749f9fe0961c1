/*
 * Plugs eye documents into ImageIO. The input stream is read once into an eye document, which then
 * answers the count and size queries and renders a page whenever read is called. Every page gets
 * the document's size, and all pages come back as RGB images. Setting a new input drops the loaded
 * document, so the next call reads the new stream.
 */
package com.alvator.glint.imageio;

import com.alvator.glint.EyeReader;
import com.alvator.glint.IEye;
import com.alvator.glint.g2d.GlintGraphics2D;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads the pages of an eye document as images of the document's size, one pixel per point:
 * image i is page i + 1.
 */
public class GlintImageReader extends ImageReader {

    public GlintImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        m_Eye = null;
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        // Loads the whole document if needed, whatever allowSearch says.
        return getEye().getPageCount();
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        return getEye(imageIndex).getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        return getEye(imageIndex).getHeight();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        // Called only to check the index, so a bad index throws here as it does in read.
        getEye(imageIndex);
        return Collections.singletonList(
            ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_RGB)).iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) {
        return null;
    }

    /**
     * Draws the page on white.
     */
    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        IEye eye = getEye(imageIndex);
        // The image is one pixel per point because the glint is made at 100 percent.
        BufferedImage image = new BufferedImage(eye.getWidth(), eye.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // A TYPE_INT_RGB image starts all black, so the page is first filled white.
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        GlintGraphics2D glint = new GlintGraphics2D(g, 100);
        // Resources must be defined before the page is replayed, so the ids the page uses exist in
        // this glint.
        eye.getResources(glint);
        eye.getPage(imageIndex + 1, glint);
        // The glint disposes only its own copy, so g is disposed as well.
        glint.close();
        g.dispose();
        return image;
    }

    private IEye getEye(int imageIndex) throws IOException {
        IEye eye = getEye();
        // Valid indexes run from 0 to the page count minus 1.
        if (imageIndex < 0 || imageIndex >= eye.getPageCount())
            throw new IndexOutOfBoundsException("No page for image " + imageIndex);
        return eye;
    }

    /**
     * Reads the whole input stream once, on first use.
     */
    private IEye getEye() throws IOException {
        if (m_Eye == null) {
            // The input must be an ImageInputStream, or this cast throws ClassCastException.
            ImageInputStream in = (ImageInputStream) getInput();
            if (in == null) throw new IllegalStateException("No input set");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies from the stream's current position to its end, at most 8192 bytes per read.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) bytes.write(buffer, 0, n);
            m_Eye = new EyeReader(new ByteArrayInputStream(bytes.toByteArray()));
        }
        return m_Eye;
    }

    private IEye m_Eye;

}
