/*
 * Tests GlintSplitter, which cuts an eye document into pieces at the table-of-contents entries of
 * a chosen level, writing them as files in a directory, as zip entries, or through a callback that
 * supplies one output stream per range; SplitFirstPage is tested too. Each piece is read back with
 * pages(), which lists the document name and then the last text drawn on each page. So ["Sales",
 * "North", "South"] is a piece named Sales with two pages.
 */
package com.alvator.glint.splitter;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.glint.EyeReader;
import com.alvator.glint.EyeWriter;
import com.alvator.glint.IEye;
import com.alvator.glint.SampleEye;
import com.alvator.glint.xml.GlintOutputXML;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlintSplitterTest {

    @TempDir
    Path m_Dir;

    @Test
    void splitsFilesByTheLevelOneEntries() throws Exception {
        File in = m_Dir.resolve("report.glint").toFile();
        Files.write(in.toPath(), SampleEye.write("Report", true));
        File out = m_Dir.resolve("out").toFile();

        // Level 1 gives two ranges, and each file is named from the input's base name and the
        // entry title: report-Sales.glint and report-Costs.glint.
        GlintSplitter.main(new String[] { "-level", "1", "-out", out.getPath(), in.getPath() });
        assertEquals(List.of("Sales", "North", "South"), pages(new File(out, "report-Sales.glint")));
        assertEquals(List.of("Costs", "Staff", "Rent"), pages(new File(out, "report-Costs.glint")));

        // Reuses the same output directory; at level 2, South is a range of one page.
        GlintSplitter.main(new String[] { "-level", "2", "-out", out.getPath(), in.getPath() });
        assertEquals(List.of("South", "South"), pages(new File(out, "report-South.glint")));

        // Level 0 keeps all four pages in one piece named after the document title.
        GlintSplitter.main(new String[] { "-level", "0", "-out", out.getPath(), in.getPath() });
        assertEquals(List.of("Report", "North", "South", "Staff", "Rent"), pages(new File(out, "report-Report.glint")));
    }

    @Test
    void refusesTitlesThatLeadOutsideTheDirectory() throws IOException {
        // The piece path would be out/evil-/../../escaped.glint, which resolves to
        // m_Dir/escaped.glint outside the output directory, so both splits must throw and no such
        // file may appear.
        File in = eye("evil.glint", "/../../escaped");

        File out = m_Dir.resolve("out").toFile();
        assertThrows(IOException.class, () -> GlintSplitter.splitToDir(in, 1, out));
        assertFalse(m_Dir.resolve("escaped.glint").toFile().exists());
        assertThrows(IOException.class, () -> GlintSplitter.splitToZip(in, 1, new ByteArrayOutputStream()));
    }

    @Test
    void optionsWithoutFilesSayNoGlints() throws Exception {
        // System.out is swapped for a buffer so the message can be read, and the finally block
        // restores it so later tests print normally.
        PrintStream old = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            GlintSplitter.main(new String[] { "-level", "1" });
        } finally {
            System.setOut(old);
        }
        assertTrue(printed.toString().contains("No glints specified"));
    }

    @Test
    void splitCallsBackPerRangeAndSkipsNullStreams() throws IOException {
        IEye eye = new EyeReader(new ByteArrayInputStream(SampleEye.write("Report", false)));
        Map<String, ByteArrayOutputStream> pieces = new HashMap<>();
        // The callback receives each level-2 entry and returns the stream for its range; null for
        // South skips that range, which leaves three pieces.
        GlintSplitter.split(eye, 2, toc -> {
            if (toc.getTitle().equals("South")) return null;
            ByteArrayOutputStream piece = new ByteArrayOutputStream();
            pieces.put(toc.getTitle(), piece);
            return piece;
        });
        assertEquals(3, pieces.size());
        assertEquals(List.of("Staff", "Staff"), pages(new ByteArrayInputStream(pieces.get("Staff").toByteArray())));
        assertEquals(List.of("Rent", "Rent"), pages(new ByteArrayInputStream(pieces.get("Rent").toByteArray())));
    }

    @Test
    void splitToZipWritesOneReadableEntryPerRange() throws IOException {
        File in = m_Dir.resolve("report.glint").toFile();
        Files.write(in.toPath(), SampleEye.write("Report", true));
        File zip = m_Dir.resolve("report.zip").toFile();
        try (FileOutputStream out = new FileOutputStream(zip)) {
            GlintSplitter.splitToZip(in, 1, out);
        }

        List<String> names = new ArrayList<>();
        try (ZipFile entries = new ZipFile(zip)) {
            // Entry names match the directory file names and come in range order, Sales before
            // Costs.
            for (ZipEntry entry : java.util.Collections.list(entries.entries()))
                names.add(entry.getName() + " " + pages(entries.getInputStream(entry)));
        }
        assertEquals(List.of("report-Sales.glint [Sales, North, South]",
                             "report-Costs.glint [Costs, Staff, Rent]"), names);
    }

    @Test
    void repeatedTitlesAreNumberedInDirectoriesAndZips() throws IOException {
        File in = eye("twice.glint", "Part", "Part");

        File out = m_Dir.resolve("out").toFile();
        GlintSplitter.splitToDir(in, 1, out);
        // File.list gives no set order, so the names are sorted first; the second "Part" gets the
        // -2 suffix, and zip entries keep range order.
        assertEquals(List.of("twice-Part-2.glint", "twice-Part.glint"), List.of(out.list()).stream().sorted().toList());
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        GlintSplitter.splitToZip(in, 1, zip);
        ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()));
        assertEquals("twice-Part.glint", entries.getNextEntry().getName());
        assertEquals("twice-Part-2.glint", entries.getNextEntry().getName());
    }

    @Test
    void splitFirstPageGivesTheFirstPageAndTheRest() throws IOException {
        SplitFirstPage split = new SplitFirstPage(new ByteArrayInputStream(SampleEye.write("Report", true)));
        // The first piece, named head, holds only the first page; the rest, named tail, holds the
        // other three.
        assertEquals(List.of("head", "North"), pages(split.getFirst()));
        assertEquals(List.of("tail", "South", "Staff", "Rent"), pages(split.getRest()));
    }

    /**
     * Writes a file in the temporary folder with a blank page for each title, each title a level-1
     * entry on its own page.
     */
    private File eye(String name, String... titles) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        EyeWriter writer = new EyeWriter(name, bytes, true);
        for (int i = 0; i < titles.length; i++) {
            // Entry i points at page i + 1, because pages are numbered from 1, as getPage(p) is
            // called from p = 1.
            writer.getTick().addChild(titles[i], i + 1);
            writer.newPage().init(10, 10, 1);
        }
        writer.close();
        File file = m_Dir.resolve(name).toFile();
        Files.write(file.toPath(), bytes.toByteArray());
        return file;
    }

    private static List<String> pages(File file) throws IOException {
        return pages(Files.newInputStream(file.toPath()));
    }

    /**
     * The document's name, then the text of each page, found by replaying it into XML.
     */
    static List<String> pages(InputStream in) throws IOException {
        EyeReader eye = new EyeReader(in);
        List<String> texts = new ArrayList<>();
        texts.add(eye.getName());
        for (int p = 1; p <= eye.getPageCount(); p++) {
            StringWriter xml = new StringWriter();
            try {
                TransformerHandler handler =
                    ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
                handler.setResult(new StreamResult(xml));
                GlintOutputXML out = new GlintOutputXML(handler);
                // Resources go to the same output before each page, as in every replay in these
                // tests.
                eye.getResources(out);
                eye.getPage(p, out);
                out.close();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            String page = xml.toString();
            // Takes the content of the last gl:text element, found between the last "\">" and the
            // last "</gl:text>"; this holds only while that text contains no "\">".
            String title = page.substring(page.lastIndexOf("\">") + 2, page.lastIndexOf("</gl:text>"));
            texts.add(title);
        }
        return texts;
    }

}
