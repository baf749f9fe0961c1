/*
 * Exercises three pieces of the printing code: GlintPrintable, which turns each page of an eye
 * document into an AWT Printable; GlintStreamPrinter, which fills a print request from the
 * document's settings and sends it to a service; and PrinterUtil's lookups of media, services and
 * page formats. Documents are built in memory with SampleEye or EyeWriter. Output goes either to a
 * PostScript stream service or to a proxied queue, and the tests check both the attribute set
 * passed in and what reached the printer.
 */
package com.alvator.glint.print;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.glint.EyeReader;
import com.alvator.glint.EyeWriter;
import com.alvator.glint.IEye;
import com.alvator.glint.IGlint;
import com.alvator.glint.SampleEye;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;

import org.junit.jupiter.api.Test;

class PrintTest {

    @Test
    void printableDrawsEachPageAndStopsAtTheEnd() throws IOException {
        // SampleEye's report has four pages, so the valid page indexes here run from 0 to 3.
        GlintPrintable printable = new GlintPrintable(new ByteArrayInputStream(SampleEye.write("Report", true)));
        assertEquals(4, printable.getNumberOfPages());
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_BYTE_GRAY);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 200, 100);
        assertEquals(Printable.PAGE_EXISTS, printable.print(g, new PageFormat(), 3));
        // Counts dark samples in the band x 10..59, y 25..39 of the white image; more than 20
        // means the last page's text was drawn.
        int ink = 0;
        for (int x = 10; x < 60; x++)
            for (int y = 25; y < 40; y++)
                ink += image.getRaster().getSample(x, y, 0) < 128 ? 1 : 0;
        assertTrue(ink > 20, "the page's text was drawn");
        // Index 4 is one past the last page, so print answers NO_SUCH_PAGE while getPrintable
        // throws.
        assertEquals(Printable.NO_SUCH_PAGE, printable.print(image.createGraphics(), new PageFormat(), 4));
        assertThrows(IndexOutOfBoundsException.class, () -> printable.getPrintable(4));
        assertEquals(100, printable.getPageFormat(0).getHeight(), 1e-9, "page setups are in twips");
    }

    @Test
    void streamPrinterWritesPostScriptWithTheDocumentsSettings() throws Exception {
        ByteArrayOutputStream eye = new ByteArrayOutputStream();
        EyeWriter writer = new EyeWriter("Wide report", eye, false);
        // The third argument 2 matches the landscape setup that PrinterUtil turns into LANDSCAPE
        // in printerUtilFindsMediaAndPageFormats.
        for (int p = 0; p < 3; p++) writer.newPage().init(842, 595, 2);
        writer.close();

        StreamPrintServiceFactory factory = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0];
        ByteArrayOutputStream ps = new ByteArrayOutputStream();
        StreamPrintService service = factory.getPrintService(ps);
        HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        // printNonInteractive fills the given attribute set, so afterwards it holds the document
        // title as job name, landscape, A4 and pages 1 to 3.
        new GlintStreamPrinter().printNonInteractive(service, new ByteArrayInputStream(eye.toByteArray()), attributes, null);

        assertEquals("Wide report", ((JobName) attributes.get(JobName.class)).getValue());
        assertEquals(OrientationRequested.LANDSCAPE, attributes.get(OrientationRequested.class));
        assertEquals(MediaSizeName.ISO_A4, attributes.get(javax.print.attribute.standard.Media.class));
        assertEquals(new PageRanges(1, 3), attributes.get(PageRanges.class));
        // ISO-8859-1 maps each byte to one char; splitting on "%%Page:" yields one more part than
        // there are page comments, here three.
        String text = ps.toString("ISO-8859-1");
        assertTrue(text.startsWith("%!PS"));
        assertEquals(3, text.split("%%Page:").length - 1);
    }

    @Test
    void printingToMissingPrintersFails() throws IOException {
        GlintStreamPrinter printer = new GlintStreamPrinter();
        // No service has this name, so print throws before anything is sent.
        printer.setTargetPrinters(new String[] { "no such printer" });
        PrinterException e = assertThrows(PrinterException.class, () -> printer.print(
            false, new ByteArrayInputStream(SampleEye.write("Report", true)), new HashPrintRequestAttributeSet(), null));
        assertTrue(e.getMessage().startsWith("Can't locate a print service"));
    }

    /**
     * A print service that, like a CUPS queue, does not list the job name among the attributes it
     * supports, nor any paper but A4 and Letter, and keeps the documents it is given.
     */
    private static PrintService queue(String name, List<Object> printed) {
        DocPrintJob job = proxy(DocPrintJob.class, (self, m, args) -> {
            if (m.getName().equals("print")) printed.add(args[0]);
            return null;
        });
        return proxy(PrintService.class, (self, m, args) -> switch (m.getName()) {
            case "getName" -> name;
            case "isDocFlavorSupported" -> true;
            // Rejects the whole request when it names a job or asks for paper other than A4 or
            // Letter; null means everything asked for is supported.
            case "getUnsupportedAttributes" -> {
                AttributeSet wanted = (AttributeSet) args[1];
                Object paper = wanted.get(Media.class);
                yield wanted.containsKey(JobName.class)
                    || paper != null && paper != MediaSizeName.ISO_A4 && paper != MediaSizeName.NA_LETTER ? wanted : null;
            }
            case "createPrintJob" -> job;
            // equals and hashCode answer by identity, so the proxy counts as one distinct service
            // once registered.
            case "equals" -> self == args[0];
            case "hashCode" -> System.identityHashCode(self);
            default -> null;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
    }

    @Test
    void printFindsAQueueThatListsNeitherTheJobNameNorThePagesSize() throws Exception {
        List<Object> printed = new ArrayList<>();
        // The first target name matches nothing, so the printer has to move on to the registered
        // "Test queue".
        assertTrue(PrintServiceLookup.registerService(queue("Test queue", printed)));
        GlintStreamPrinter printer = new GlintStreamPrinter();
        printer.setTargetPrinters(new String[] { "no such printer", "Test queue" });
        HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        printer.print(false, new ByteArrayInputStream(SampleEye.write("Report", true)), attributes, null);
        // One job reached the queue despite its refusals, and afterwards the attribute set still
        // holds the name but no Media.
        assertEquals(1, printed.size());
        assertEquals("Report", ((JobName) attributes.get(JobName.class)).getValue(), "the job keeps its name");
        assertNull(attributes.get(Media.class), "no standard paper is 200 x 100 pt, so the queue's own is used");
    }

    @Test
    void printerUtilFindsMediaAndPageFormats() {
        assertEquals(MediaSizeName.NA_LETTER, PrinterUtil.findMedia("Letter", 1, 1, MediaSize.MM));
        assertEquals(MediaSizeName.ISO_A4, PrinterUtil.findMedia(null, 210, 297, MediaSize.MM));
        String[] names = PrinterUtil.getPrinters();
        assertEquals(PrinterUtil.getPrintServices().length, names.length);
        assertNull(PrinterUtil.getSelectedPrintService("no such printer"));

        // PageSetup sizes are twips: 11906 / 20 = 595.3 points and 16838 / 20 = 841.9; the third
        // argument 1 gives portrait and 2 landscape.
        IEye.PageSetup portrait = new IEye.PageSetup(11906, 16838, 1);
        PageFormat format = PrinterUtil.getPageFormat(portrait);
        assertEquals(PageFormat.PORTRAIT, format.getOrientation());
        assertEquals(595.3, format.getWidth(), 0.01);
        PageFormat landscape = PrinterUtil.getPageFormat(new IEye.PageSetup(16838, 11906, 2));
        assertEquals(PageFormat.LANDSCAPE, landscape.getOrientation());
        assertEquals(841.9, landscape.getWidth(), 0.01);
        // In landscape the format's width is the long side, while its Paper stays portrait at
        // 595.3 wide.
        assertEquals(595.3, landscape.getPaper().getWidth(), 0.01);
        // The width factor 5953 / 11906 = 0.5 is smaller than 20000 / 16838, so both sides halve:
        // 595.3 becomes 297 and 841.9 becomes 420, in whole points.
        PageFormat scaled = PrinterUtil.getScaledPageFormat(portrait, new Dimension(5953, 20000));
        assertEquals(297, scaled.getWidth(), "half the width, the tighter fit, in points");
        assertEquals(420, scaled.getHeight());
    }

}
