/*
 * Reads documents made by SampleEye back through EyeReader, checking the name, page count, size,
 * page setup, resources and table of contents. It also copies a page through EyeWriter and reads
 * the copy back. Finally it checks that getCaption and the reader reject input that is not an eye
 * document. Page numbers passed to getPage and getPageSetup start at 1.
 */
package com.alvator.glint;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EyeDocumentTest {

    @TempDir
    Path m_Dir;

    @Test
    void compressedAndPlainDocumentsReadBack() throws IOException {
        // The compressed and uncompressed encodings must read back identically.
        for (boolean compressed : new boolean[] { true, false }) {
            EyeReader eye = new EyeReader(new ByteArrayInputStream(SampleEye.write("Report", compressed)));
            assertEquals("Report", eye.getName());
            assertEquals(4, eye.getPageCount());
            // SampleEye sets no document size and inits every page at 200 by 100.
            assertEquals(200, eye.getWidth(), "the size defaults to the first page's");
            assertEquals(100, eye.getHeight());
            IEye.PageSetup setup = eye.getPageSetup(4);
            // Both values are 20 times the page's 200 by 100.
            assertEquals(4000, setup.width);
            assertEquals(2000, setup.height);
            assertEquals(1, setup.orientation);
            assertEquals("SansSerif", eye.getResources(0).getFont(new IGlint.FontId(1)).getName());

            // The root entry carries the document's name and points at page 1.
            TOC root = eye.getTick();
            assertEquals("Report", root.getTitle());
            assertEquals(1, root.getPageNo());
            List<String> entries = new ArrayList<>();
            for (Iterator<TOC> it = root.getChildIterator(); it.hasNext();) {
                TOC child = it.next();
                entries.add(child.getTitle() + "@" + child.getPageNo());
                for (Iterator<TOC> kids = child.getChildIterator(); kids.hasNext();) {
                    TOC kid = kids.next();
                    entries.add(kid.getTitle() + "@" + kid.getPageNo());
                }
            }
            // Children come back in the order they were added, each section followed by its own
            // entries.
            assertEquals(List.of("Sales@1", "North@1", "South@2", "Costs@3", "Staff@3", "Rent@4"), entries);
        }
    }

    @Test
    void addedPagesKeepTheirContentAndSetSizeWins() throws IOException {
        EyeReader source = new EyeReader(new ByteArrayInputStream(SampleEye.write("Report", true)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uncompressed, so the copy also covers the other encoding.
        EyeWriter writer = new EyeWriter("Copy", out, false);
        writer.setResources(source.getResources(0));
        // The explicit size must win over the copied page's 200 by 100.
        writer.setSize(new java.awt.Dimension(612, 792));
        writer.addGlint(source.getPage(3));
        writer.close();
        // Bytes after the closed document must not disturb the reader.
        out.write("trailing data the writer leaves alone".getBytes());

        EyeReader copy = new EyeReader(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(612, copy.getWidth());
        assertEquals(1, copy.getPageCount());
        // The page's content is carried over byte for byte.
        assertArrayEquals(source.getPage(3).bytes(), copy.getPage(1).bytes());
    }

    @Test
    void captionsComeOnlyFromEyeFiles() throws IOException {
        File eye = m_Dir.resolve("a.glint").toFile();
        Files.write(eye.toPath(), SampleEye.write("Quarterly", true));
        assertEquals("Quarterly", EyeReader.getCaption(eye));

        File plain = m_Dir.resolve("b.glint").toFile();
        // Starts like a glint file but is not an eye document.
        Files.writeString(plain.toPath(), "GLINT1.0 not an eye");
        assertThrows(GlintException.class, () -> EyeReader.getCaption(plain));
        File tiny = m_Dir.resolve("c.glint").toFile();
        // Too short to hold a header at all.
        Files.writeString(tiny.toPath(), "GL");
        assertThrows(GlintException.class, () -> EyeReader.getCaption(tiny));
        assertThrows(GlintException.class, () -> new EyeReader(new ByteArrayInputStream(new byte[20])));
    }

}
