/*
 * Checks that GlintIndexer, run from its command-line entry with a base URL, a directory and an
 * output path, writes a one-page eye document named "Index" that holds one link for each glint
 * file in the directory. The index is read back and replayed into XML so each link can be checked
 * as its href followed by its visible text.
 */
package com.alvator.glint.midp;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.glint.EyeReader;
import com.alvator.glint.SampleEye;
import com.alvator.glint.xml.GlintOutputXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class GlintIndexerTest {

    @TempDir
    Path m_Dir;

    @Test
    void indexesEyeFilesByCaptionAndOtherGlintsByName() throws Exception {
        // q2 is written before q1, yet the expected list puts q1 first, so the links are not in
        // the order the files were created.
        Files.write(m_Dir.resolve("q2.glint"), SampleEye.write("Zebra report", true));
        Files.write(m_Dir.resolve("q1.glint"), SampleEye.write("Annual report", false));
        // Has the .glint suffix but is not a SampleEye document, and its link text is its file
        // name, "plain.glint", where the other two links show a caption.
        Files.writeString(m_Dir.resolve("plain.glint"), "GLINT1.0");
        Files.writeString(m_Dir.resolve("notes.txt"), "not listed");
        File index = m_Dir.resolve("index.glint").toFile();

        GlintIndexer.main(new String[] { "http://host/docs", m_Dir.toString(), index.getPath() });

        EyeReader eye;
        try (FileInputStream in = new FileInputStream(index)) {
            eye = new EyeReader(in);
        }
        assertEquals("Index", eye.getName());
        assertEquals(1, eye.getPageCount());
        TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
        StringWriter xml = new StringWriter();
        handler.setResult(new StreamResult(xml));
        GlintOutputXML out = new GlintOutputXML(handler);
        eye.getResources(out);
        eye.getPage(1, out);
        out.close();

        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml.toString()))).getDocumentElement();
        NodeList urls = root.getElementsByTagName("gl:url");
        List<String> links = new ArrayList<>();
        for (int i = 0; i < urls.getLength(); i++) {
            Element url = (Element) urls.item(i);
            links.add(url.getAttribute("href") + " " + url.getElementsByTagName("gl:text").item(0).getTextContent());
        }
        // Only three links are expected, so neither notes.txt nor the index file written into the
        // same directory is listed.
        assertEquals(List.of("http://host/docs/q1.glint Annual report",
                             "http://host/docs/q2.glint Zebra report",
                             "http://host/docs/plain.glint plain.glint"), links);
    }

}
