/*
 * Checks GlintOutputXML, which writes drawing calls and resource definitions as XML through a SAX
 * TransformerHandler. The main test draws SampleEye's page straight to XML, and also records it
 * with EyeWriter, reads it back with EyeReader and replays it into a second GlintOutputXML. Once
 * resource markers and definitions are dropped, the two element lists must match.
 */
package com.alvator.glint.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.glint.EyeReader;
import com.alvator.glint.EyeWriter;
import com.alvator.glint.IGlint;
import com.alvator.glint.SampleEye;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

class GlintOutputXMLTest {

    @Test
    void aRecordedPageReplaysAsTheSameDrawingElements() throws Exception {
        StringWriter direct = new StringWriter();
        GlintOutputXML xml = new GlintOutputXML(handler(direct));
        SampleEye.drawEverything(xml);
        // The output keeps strings set while drawing, so string id 1 reads back as "page 1".
        assertEquals("page 1", xml.getString(new IGlint.StringId(1)));
        xml.close();

        ByteArrayOutputStream eye = new ByteArrayOutputStream();
        EyeWriter writer = new EyeWriter("Everything", eye, true);
        SampleEye.drawEverything(writer.newPage());
        writer.close();
        // The replay sends resources through getResources before page 1, so resource elements are
        // placed differently from the direct stream; only drawing elements are compared.
        EyeReader reader = new EyeReader(new ByteArrayInputStream(eye.toByteArray()));
        StringWriter replayed = new StringWriter();
        GlintOutputXML out = new GlintOutputXML(handler(replayed));
        reader.getResources(out);
        reader.getPage(1, out);
        out.close();

        List<String> expected = drawing(direct.toString());
        assertTrue(expected.contains("2 gl:line{pen=1, x1=1, x2=3, y1=2, y2=4}"), expected.toString());
        assertTrue(expected.contains("0 gl:text{align=center, color=1, font=1, x=1, y=2}centred \u00e9t\u00e9"));
        assertTrue(expected.contains("0 gl:set-string{id=1, value=page 1}"), expected.toString());
        assertTrue(expected.contains("0 gl:sub-image{image=1, src-height=6, src-width=5, src-x=3, src-y=4, x=1, y=2}"));
        assertEquals(expected, drawing(replayed.toString()));
    }

    @Test
    void resourceDefinitionsFollowTheirMarkers() throws Exception {
        StringWriter text = new StringWriter();
        GlintOutputXML xml = new GlintOutputXML(handler(text));
        // Colour ids start at 1 and rise with each definition.
        assertEquals(1, xml.defineColor(com.alvator.glint.Color.WHITE).id);
        assertEquals(2, xml.defineColor(new com.alvator.glint.Color(0x102030)).id);
        xml.close();
        Element root = parse(text.toString());
        List<String> names = new ArrayList<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            names.add(n.getNodeName() + " " + ((Element) n).getAttribute("rgb"));
        // Each definition is an attribute-free gl:color marker followed by gl:define-color with
        // the colour as six hex digits; the marker has no rgb, hence the empty value.
        assertEquals(List.of("gl:color ", "gl:define-color #ffffff", "gl:color ", "gl:define-color #102030"), names);
    }

    static TransformerHandler handler(StringWriter out) throws Exception {
        TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
        handler.setResult(new StreamResult(out));
        return handler;
    }

    static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    /**
     * Names that mark a resource; collect drops them only when they have no attributes, so markers
     * with attributes still count as drawing.
     */
    private static final Set<String> MARKERS = Set.of("gl:font", "gl:color", "gl:image", "gl:pen", "gl:string");

    /**
     * Every element but the resource markers and definitions, as depth, name, attributes and text.
     */
    private static List<String> drawing(String xml) throws Exception {
        List<String> elements = new ArrayList<>();
        collect(parse(xml), 0, elements);
        return elements;
    }

    /**
     * Records each element as "depth name{attr=value, ...}text", taking only a leading text child,
     * then walks its children one level deeper; gl:define- elements are skipped together with
     * everything inside them.
     */
    private static void collect(Element parent, int depth, List<String> elements) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            NamedNodeMap attrs = e.getAttributes();
            if (e.getNodeName().startsWith("gl:define-") || MARKERS.contains(e.getNodeName()) && attrs.getLength() == 0)
                continue;
            List<String> pairs = new ArrayList<>();
            for (int i = 0; i < attrs.getLength(); i++)
                pairs.add(attrs.item(i).getNodeName() + "=" + attrs.item(i).getNodeValue());
            String text = e.getFirstChild() != null && e.getFirstChild().getNodeType() == Node.TEXT_NODE
                ? e.getFirstChild().getNodeValue() : "";
            // For example "2 gl:line{pen=1, x1=1, x2=3, y1=2, y2=4}" is a line two levels below
            // the root element.
            elements.add(depth + " " + e.getNodeName() + "{" + String.join(", ", pairs) + "}" + text);
            collect(e, depth + 1, elements);
        }
    }

}
