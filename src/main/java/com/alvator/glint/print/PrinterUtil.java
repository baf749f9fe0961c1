package com.alvator.glint.print;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.glint.IEye;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

/**
 * Printer utility methods.
 */
public final class PrinterUtil {

    /**
     * Construct a new PrinterUtil (unused).
     */
    private PrinterUtil() {}

    /**
     * Get the printer names.
     *
     * @return The names.
     */
    public static String[] getPrinters() {
        // Each name sits at the same index as its service, so an index picked from this array also
        // picks from getPrintServices(), provided the service list has not changed between the two
        // calls.
        PrintService[] services = getPrintServices();
        String[] names = new String[services.length];
        for (int i = 0; i < services.length; i++) {
            names[i] = services[i].getName();
        }
        return names;
    }

    /**
     * Get the print services.
     *
     * @return The services.
     */
    public static PrintService[] getPrintServices() {
        // Only services that can print a java.awt.print Printable are listed, and an empty request
        // attribute set puts no further limit on them.
        return PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PRINTABLE,
                                           new HashPrintRequestAttributeSet());
    }

    /**
     * Get a print service by name.
     *
     * @param pPrinterName The name.
     * @return The print service, or null if not found.
     */
    public static PrintService getSelectedPrintService(String pPrinterName) {
        // The lookup runs again on every call, so a printer added or removed since getPrinters()
        // is seen here.
        PrintService[] services = getPrintServices();
        for (int i = 0; i < services.length; i++) {
            // The name must match exactly, case included. A null name matches nothing and gives
            // null.
            if (services[i].getName().equals(pPrinterName)) {
                return services[i];
            }
        }
        return null;
    }

    /**
     * Get the default print service.
     *
     * @return The default service, or null.
     */
    public static PrintService getDefaultPrintService() {
        return PrintServiceLookup.lookupDefaultPrintService();
    }

    /**
     * Get a media by name.
     *
     * @param pName Force match by name.
     * @param pWidth The desired width.
     * @param pHeight The desired height.
     * @param pUnits The desired units.
     * @return The media, or null if not found.
     */
    public static MediaSizeName findMedia(String pName, float pWidth, float pHeight, int pUnits) {
        // A name in this list wins even when the width and height disagree with it. Any other
        // name, null included, falls through to the lookup by size.
        if ("A2".equals(pName)) {
            return MediaSizeName.ISO_A2;
        } else if ("A3".equals(pName)) {
            return MediaSizeName.ISO_A3;
        } else if ("A4".equals(pName)) {
            return MediaSizeName.ISO_A4;
        } else if ("A5".equals(pName)) {
            return MediaSizeName.ISO_A5;
        } else if ("B4".equals(pName)) {
            return MediaSizeName.ISO_B4;
        } else if ("B5".equals(pName)) {
            return MediaSizeName.ISO_B5;
        } else if ("Legal".equals(pName)) {
            return MediaSizeName.NA_LEGAL;
        } else if ("Letter".equals(pName)) {
            return MediaSizeName.NA_LETTER;
        }
        try {
            // MediaSize.findMedia picks the nearest known size, so a loose fit still returns a
            // media. An exception here is logged and turned into null.
            return MediaSize.findMedia(pWidth, pHeight, pUnits);
        } catch (Exception e) {
            ElxLoggerJ.getLogger(PrinterUtil.class).warn("MediaSizeName error: " + e, e);
            return null;
        }
    }

    /**
     * Get the page format from a page setup.
     *
     * @param pSetup The page setup.
     * @return The print page format.
     */
    public static PageFormat getPageFormat(IEye.PageSetup pSetup) {
        // Dividing twips by 20 gives points, 1/72 inch, which is the unit Paper expects. For
        // example, 11906 twips becomes about 595.3 points, the A4 width.
        final float TWIPS_PER_POINT = 20.0F;
        Paper paper = new Paper();
        PageFormat format = new PageFormat();

        // An orientation of 2 means landscape, and any other value is taken as portrait.
        if (pSetup.orientation == 2) {
            // landscape: width and height swapped.
            paper.setSize(pSetup.height / TWIPS_PER_POINT, pSetup.width / TWIPS_PER_POINT);
            // The imageable area fills the whole sheet, so no printer margin is kept.
            paper.setImageableArea(0, 0, pSetup.height / TWIPS_PER_POINT, pSetup.width / TWIPS_PER_POINT);
            format.setOrientation(PageFormat.LANDSCAPE);
        } else {
            // portrait: width and height not swapped.
            paper.setSize(pSetup.width / TWIPS_PER_POINT, pSetup.height / TWIPS_PER_POINT);
            paper.setImageableArea(0, 0, pSetup.width / TWIPS_PER_POINT, pSetup.height / TWIPS_PER_POINT);
            format.setOrientation(PageFormat.PORTRAIT);
        }
        format.setPaper(paper);
        return format;
    }

    /**
     * Get a scaled page format.
     *
     * @param pSetup The page setup.
     * @param pSize The scale size.
     * @return The page format.
     */
    public static PageFormat getScaledPageFormat(IEye.PageSetup pSetup, Dimension pSize) {
        // Only an assertion checks this, so with assertions off a null size fails at the next
        // line.
        assert pSize != null;

        final double TWIPS_PER_POINT = 20.0;
        Paper paper = new Paper();
        PageFormat format = new PageFormat();
        double bx = pSize.width;
        double by = pSize.height;

        if (pSetup.orientation == 2) {
            // landscape: width and height swapped.
            double zoom = Math.min(bx / pSetup.height, by / pSetup.width);
            // The cast truncates instead of rounding, so each side can come out up to one point
            // short.
            int pktWidth = (int)(pSetup.height * zoom / TWIPS_PER_POINT);
            int pktHeight = (int)(pSetup.width * zoom / TWIPS_PER_POINT);

            paper.setSize(pktWidth, pktHeight);
            paper.setImageableArea(0, 0, pktWidth, pktHeight);
            format.setOrientation(PageFormat.LANDSCAPE);
        } else {
            // portrait: width and height not swapped.
            double zoom = Math.min(bx / pSetup.width, by / pSetup.height);
            int pktWidth = (int)(pSetup.width * zoom / TWIPS_PER_POINT);
            int pktHeight = (int)(pSetup.height * zoom / TWIPS_PER_POINT);

            paper.setSize(pktWidth, pktHeight);
            paper.setImageableArea(0, 0, pktWidth, pktHeight);
            format.setOrientation(PageFormat.PORTRAIT);
        }
        format.setPaper(paper);
        return format;
    }
}
