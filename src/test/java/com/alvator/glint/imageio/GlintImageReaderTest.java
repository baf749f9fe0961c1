/*
 * Registers GlintImageReaderSpi with ImageIO and writes a two-page eye file holding a rectangle, a
 * line, an embedded PNG and text. It reads the file back through ImageIO.read and an ImageReader,
 * checking pixels, the page count and the page index bounds. A second test checks that the
 * provider declines input that is not an eye file and leaves the stream where it was.
 */
package com.alvator.glint.imageio;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.glint.Color;
import com.alvator.glint.EyeWriter;
import com.alvator.glint.Font;
import com.alvator.glint.IGlint;
import com.alvator.glint.Image;
import com.alvator.glint.Pen;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlintImageReaderTest {

    @TempDir
    Path m_Dir;

    @Test
    void imageIOReadsThePagesOfAnEyeFile() throws Exception {
        // Registration must happen before ImageIO.read, or no reader would claim the file.
        GlintImageReaderSpi.register();
        BufferedImage logo = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = logo.getGraphics();
        paint.setColor(java.awt.Color.GREEN);
        paint.fillRect(0, 0, 10, 10);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A solid green 10 × 10 PNG, so the embedded image shows as one known colour.
        ImageIO.write(logo, "png", png);

        ByteArrayOutputStream eye = new ByteArrayOutputStream();
        EyeWriter writer = new EyeWriter("Pictures", eye, true);
        IGlint page = writer.newPage();
        page.init(120, 80, 1);
        IGlint.PenId pen = page.definePen(new Pen(3, new Color(0x0000FF)));
        // The fill covers 10..40 by 10..30, so (25, 20) is red and (50, 20) is background.
        page.drawRect(new IGlint.PenId(0), page.defineColor(new Color(0xFF0000)), 10, 10, 30, 20);
        // A horizontal line three pixels wide along y = 60 covers (60, 60).
        page.drawLine(pen, 0, 60, 120, 60);
        // Placed at (100, 5), the 10 × 10 image covers (105, 10).
        page.drawImage(page.defineImage(new Image(png.toByteArray())), 100, 5);
        page.drawText(page.defineFont(Font.newInstance("SansSerif", 1, 400)), page.defineColor(Color.BLACK),
                      10, 50, 1, "Hi");
        IGlint second = writer.newPage();
        second.init(120, 80, 1);
        second.drawRect(new IGlint.PenId(0), second.defineColor(new Color(0x00FF00)), 0, 0, 120, 80);
        writer.close();
        File file = m_Dir.resolve("pictures.glint").toFile();
        Files.write(file.toPath(), eye.toByteArray());

        BufferedImage image = ImageIO.read(file);
        assertEquals(120, image.getWidth());
        assertEquals(80, image.getHeight());
        assertEquals(0xFF0000, image.getRGB(25, 20) & 0xFFFFFF, "rectangle");
        assertEquals(0xFFFFFF, image.getRGB(50, 20) & 0xFFFFFF, "background");
        assertEquals(0x0000FF, image.getRGB(60, 60) & 0xFFFFFF, "line");
        assertEquals(0x00FF00, image.getRGB(105, 10) & 0xFFFFFF, "image");
        // Glyph pixels depend on the installed fonts, so any black pixel in the window above the
        // baseline at 50 counts.
        boolean text = false;
        for (int x = 10; x < 40; x++)
            for (int y = 35; y < 50; y++)
                text |= (image.getRGB(x, y) & 0xFFFFFF) == 0;
        assertTrue(text, "text above its baseline");

        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(eye.toByteArray()));
        // The first reader that claims the stream, which should be the registered one.
        ImageReader reader = ImageIO.getImageReaders(in).next();
        reader.setInput(in);
        // true allows the reader to scan the whole file to count pages.
        assertEquals(2, reader.getNumImages(true));
        assertEquals(0x00FF00, reader.read(1).getRGB(5, 5) & 0xFFFFFF);
        // Index 2 is past the last page; indexes here run from 0.
        assertThrows(IndexOutOfBoundsException.class, () -> reader.read(2));
    }

    @Test
    void otherFilesAreNotClaimed() throws Exception {
        GlintImageReaderSpi spi = new GlintImageReaderSpi();
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream("GLINT1.0 but no eye".getBytes()));
        assertFalse(spi.canDecodeInput(in));
        // Probing must leave the stream at its start, since ImageIO may try other providers on the
        // same stream.
        assertEquals(0, in.getStreamPosition());
        // Three bytes are too short for the header.
        assertFalse(spi.canDecodeInput(ImageIO.createImageInputStream(new ByteArrayInputStream(new byte[3]))));
        // Input that is not an ImageInputStream is declined rather than rejected with an
        // exception.
        assertFalse(spi.canDecodeInput("not a stream"));
    }

}
