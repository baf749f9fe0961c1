/*
 * Tests map-file XML. MapFileSAX turns a document into a MapFile bean tree during a SAX parse,
 * SAXOut writes beans back through a TransformerHandler, and BeanMap links tag names to SAX
 * delegates and outputters. One sample document covers every attribute and kind of child.
 * assertSample checks a parsed MapFile against it, so the same check serves direct parsing and a
 * write-then-read round trip. Font and Metadata parsing of unit-suffixed and unreadable numbers is
 * checked on its own.
 */
package com.alvator.map.model;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.sax.IBean;
import com.alvator.sax.SAXDelegate;
import com.alvator.sax.SAXOut;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.jdom2.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

class MapFileTest {

    /**
     * JUnit creates a fresh temporary directory for each test and deletes it afterwards.
     */
    @TempDir
    Path m_Dir;

    /**
     * The first param has a padded key, an enabled flag, preserved whitespace and an escaped
     * ampersand; the second has no enabled attribute, so both cases are read.
     */
    private static final String MAP =
        "<mapfile background-color='White' foreground-color='Black' line-color='Gray'"
        + " coloring-algorithm='ranges' start-at-zero='Yes' map-key='STATE' ds-key='state'"
        + " tooltip='Sales in ${name}' datasource='sales'>"
        + "<legend/><title/><metadata version='3' location='here'/><security/>"
        + "<ds-mapsource url='http://maps.example/ds'/>"
        + "<layers><layer/><layer/></layers>"
        + "<parameters><param key=' region ' enabled='Yes' xml:space='preserve'>  North &amp; South </param>"
        + "<param key='year'>2024</param></parameters>"
        + "</mapfile>";

    /**
     * The handler must work either way, because a parser that is not namespace aware may leave
     * local names empty and report only qualified names. After the parse, getObject returns the
     * root bean.
     */
    static MapFile read(InputSource in, boolean namespaceAware) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(namespaceAware);
        MapFileSAX handler = new MapFileSAX();
        factory.newSAXParser().parse(in, handler);
        return (MapFile) handler.getObject();
    }

    private static void assertSample(MapFile map) {
        assertEquals("White", map.getBackgroundColor());
        assertEquals("Black", map.getForegroundColor());
        assertEquals("Gray", map.getLineColor());
        assertEquals("ranges", map.getColoringAlgorithm());
        assertTrue(map.isStartAtZero());
        assertEquals("STATE", map.getMapKey());
        assertEquals("state", map.getDSKey());
        assertEquals("Sales in ${name}", map.getToolTip());
        assertEquals("sales", map.getDataSource());
        assertNotNull(map.getLegend());
        assertNotNull(map.getTitle());
        assertNotNull(map.getSecurity());
        assertEquals(3, map.getMetadata().getVersion());
        assertEquals("here", map.getMetadata().getLocation());
        assertEquals("http://maps.example/ds", ((DSMapSource) map.getMapSource()).getURL());
        int layers = 0;
        for (Iterator<Layer> it = map.getLayerIterator(); it.hasNext(); it.next()) layers++;
        assertEquals(2, layers);
        Iterator<Parameter> params = map.getParameterIterator();
        // Parameters come back in document order. The key is trimmed, while the text keeps its
        // leading and trailing spaces and has its entity decoded. A missing enabled attribute
        // gives null rather than false.
        Parameter region = params.next();
        assertEquals("region", region.getKey());
        assertEquals(Boolean.TRUE, region.isEnabled());
        assertEquals("  North & South ", region.getText());
        Parameter year = params.next();
        assertNull(year.isEnabled());
        assertEquals("2024", year.getText());
        assertFalse(params.hasNext());
    }

    @Test
    void aMapFileReadsIntoItsBeans() throws Exception {
        assertSample(read(new InputSource(new StringReader(MAP)), false));
        assertSample(read(new InputSource(new StringReader(MAP)), true));

        // "No" reads as false; of two map sources, the later shapefile replaces the basic one; and
        // a document with no legend element leaves the legend null.
        MapFile other = read(new InputSource(new StringReader(
            "<mapfile start-at-zero='No'><basic-mapsource url='u'/><shapefile/></mapfile>")), false);
        assertFalse(other.isStartAtZero());
        assertTrue(other.getMapSource() instanceof Shapefile, "the last map source wins");
        assertNull(other.getLegend());
    }

    @Test
    void aWrittenMapFileReadsBackTheSame() throws Exception {
        File file = m_Dir.resolve("map.xml").toFile();
        // SAXOut writes through an identity TransformerHandler into a file, and startDocument and
        // endDocument must bracket the output.
        TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
        handler.setResult(new StreamResult(file));
        handler.startDocument();
        new SAXOut(handler).output(read(new InputSource(new StringReader(MAP)), false));
        handler.endDocument();

        String xml = Files.readString(file.toPath());
        // The written XML keeps xml:space="preserve", so the namespace-aware read from the file's
        // URI still sees the parameter's spaces.
        assertTrue(xml.contains("xml:space=\"preserve\""), xml);
        assertSample(read(new InputSource(file.toURI().toString()), true));

        // A nearly empty MapFile written under an explicit root tag: its null metadata writes
        // nothing and reads back as null, and having no layers reads back as an empty iterator.
        MapFile shapes = new MapFile();
        shapes.setMapSource(new Shapefile());
        File second = m_Dir.resolve("shapes.xml").toFile();
        handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
        handler.setResult(new StreamResult(second));
        handler.startDocument();
        new SAXOut(handler).output(shapes, "mapfile");
        handler.endDocument();
        MapFile back = read(new InputSource(second.toURI().toString()), false);
        assertTrue(back.getMapSource() instanceof Shapefile);
        assertNull(back.getMetadata(), "a null bean writes nothing");
        assertFalse(back.getLayerIterator().hasNext());
    }

    @Test
    void beanMapFindsDelegatesAndOutputtersByTag() {
        List<LogRecord> logged = new ArrayList<>();
        // Collects records from BeanMap's logger; it is removed in the finally block so later
        // tests log as usual.
        Handler capture = new Handler() {
            public void publish(LogRecord record) { logged.add(record); }
            public void flush() {}
            public void close() {}
        };
        Logger logger = Logger.getLogger(BeanMap.class.getName());
        logger.addHandler(capture);
        try {
            String[] tags = { "basic-mapsource", "ds-mapsource", "font", "format", "layer", "legend", "mapfile",
                              "mapsource", "metadata", "param", "security", "shapefile", "title" };
            for (String tag : tags) {
                SAXDelegate delegate = BeanMap.getSAXDelegate(tag);
                assertNotNull(delegate, tag);
                // For every tag except "mapsource", the outputter's class name is the bean's class
                // name with "SAXOut" appended.
                if (!tag.equals("mapsource"))
                    assertEquals(delegate.getObject().getClass().getName() + "SAXOut",
                                 BeanMap.getSAXOutputter((IBean) delegate.getObject()).getClass().getName());
            }
            // Known tags log nothing, while an unknown tag returns null and logs exactly one
            // record.
            assertTrue(logged.isEmpty());
            assertNull(BeanMap.getSAXDelegate("no-such-tag"));
            assertEquals(1, logged.size());
        } finally {
            logger.removeHandler(capture);
        }
        // beanNames comes back already sorted and has 13 entries, one per tag listed above.
        String[] names = BeanMap.beanNames();
        String[] sorted = names.clone();
        java.util.Arrays.sort(sorted);
        assertArrayEquals(sorted, names);
        assertEquals(13, names.length);
    }

    @Test
    void fontsConvertAndReadPointSizes() throws Exception {
        // Family, bold and italic bits and size survive the round trip through Font, and copyAttrs
        // writes "Yes" for true flags.
        Font font = new Font(new java.awt.Font("Serif", java.awt.Font.BOLD | java.awt.Font.ITALIC, 14));
        java.awt.Font awt = font.getAWTFont();
        assertEquals("Serif", awt.getFamily());
        assertTrue(awt.isBold() && awt.isItalic());
        assertEquals(14, awt.getSize());
        Element el = new Element("font");
        font.copyAttrs(el);
        assertEquals("Yes", el.getAttributeValue("font-bold"));
        assertEquals("14", el.getAttributeValue("font-size"));

        SAXParserFactory factory = SAXParserFactory.newInstance();
        FontSAX fontSax = new FontSAX();
        // "10pt" reads as 10 points; lowercase "yes" stays false because only "Yes" counts as
        // true; and an absent colour stays null.
        factory.newSAXParser().parse(new InputSource(new StringReader(
            "<font font-family='Mono' font-bold='yes' font-size='10pt'/>")), fontSax);
        Font read = (Font) fontSax.getObject();
        assertEquals(10, read.getSize(), "sizes are in points");
        assertFalse(read.isBold(), "only Yes is true");
        assertNull(read.getColor());

        MetadataSAX metadataSax = new MetadataSAX();
        // "3pt" reads as 60, that is 20 per point, while an unreadable "x" gives 0 instead of
        // failing the parse.
        factory.newSAXParser().parse(new InputSource(new StringReader("<metadata version='3pt'/>")), metadataSax);
        assertEquals(60, ((Metadata) metadataSax.getObject()).getVersion());
        MetadataSAX bad = new MetadataSAX();
        factory.newSAXParser().parse(new InputSource(new StringReader("<metadata version='x'/>")), bad);
        assertEquals(0, ((Metadata) bad.getObject()).getVersion());
    }

}
