/*
 * Prints an Eye document through the Java Print Service, choosing the printer by dialog, by a list
 * of preferred names, or by default. Each public entry first sets m_Eye and then calls
 * installGlintAttributes. That method writes job name, orientation, media and page range into the
 * caller's attribute set from the first page's setup. The private printNonInteractive then wraps
 * m_Eye in a GlintPrintable and submits it as a pageable document. Because m_Eye is instance
 * state, the document installed last is the one printed.
 */
package com.alvator.glint.print;

import com.alvator.arch.StringUtil;
import com.alvator.glint.EyeReader;
import com.alvator.glint.IEye;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.NumberUp;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.PrinterResolution;
import javax.print.attribute.standard.SheetCollate;
import javax.print.attribute.standard.Sides;
import javax.print.event.PrintJobListener;

public class GlintStreamPrinter
{
    /**
     * Copies the names, so later changes to the caller's array do not alter the preference order.
     */
    public void setTargetPrinters(String [] printerNames) {
        m_TargetPrinters = new String [printerNames.length];
        for (int i = 0; i < printerNames.length; i++)
            m_TargetPrinters[i] = printerNames[i];
    }
    public void setPhysicalPageSize(Dimension physicalPageSize) {
        m_PhysicalPageSize = physicalPageSize;
    }
    /**
     * The attribute set passed in is changed in place: installGlintAttributes adds to it, and a
     * dialog run copies choices back into it.
     */
    public void print(boolean showDialog, InputStream eye, PrintRequestAttributeSet attributes, PrintJobListener listener) 
        throws IOException, PrintException, PrinterException
    {
        m_Eye = new EyeReader(eye);
        
        installGlintAttributes(attributes);
        
        PrintService service = null;
        final DocFlavor sff = DocFlavor.SERVICE_FORMATTED.PAGEABLE; 
        // The job name names the job but does not choose a printer, and CUPS queues don't list it
        // as supported, so the lookups leave it out.
        final HashPrintRequestAttributeSet wanted = new HashPrintRequestAttributeSet(attributes);
        wanted.remove(JobName.class);
        if (showDialog) {
            HashPrintRequestAttributeSet dialogAttributes = new HashPrintRequestAttributeSet();
            dialogAttributes.addAll(attributes);
            final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            final int DIALOG_WIDTH = 400;
            final int DIALOG_HEIGHT = 400;
            // Centres a 400 by 400 box: on a 1920 by 1080 screen the dialog's corner is at 760,
            // 340.
            final int x = (screenSize.width / 2) - (DIALOG_WIDTH / 2);
            final int y = (screenSize.height / 2) - (DIALOG_HEIGHT / 2);
            // The dialog lists every service that can print a pageable document, without filtering
            // by the requested attributes.
            final PrintService [] pss = PrintServiceLookup.lookupPrintServices(sff, null);
            // The dialog needs at least one service to offer.
            if (pss.length == 0)
                throw new PrinterException("Can't locate a print service that matches the desired attributes");
            // The system default is offered as the preselected printer only if it is among the
            // listed services; otherwise null is passed.
            service = ServiceUI.printDialog(null, x, y, pss, ensureAvailable(PrintServiceLookup.lookupDefaultPrintService(),pss), sff, dialogAttributes);
            // A null result means the user cancelled, so nothing prints and no error is raised.
            if (service == null)
                return;
            
            Attribute [] list = dialogAttributes.toArray();
            // Only attribute classes in SUPPORTED_ATTRIBUTES are copied back. Media and
            // orientation picked in the dialog are dropped, so the ones set by
            // installGlintAttributes stay.
            for (int i = 0; i < list.length; i++) {
                if (isSupportedAttribute(list[i]))
                    attributes.add(list[i]);
            }
        }
        else 
        if (m_TargetPrinters != null && m_TargetPrinters.length > 0) {
            final PrintService [] pss = PrintServiceLookup.lookupPrintServices(sff, wanted);
            // Names are tried in the order given, and the first that matches a service exactly,
            // case included, is used. If none match, service stays null and a PrinterException
            // follows.
            for (int i = 0; i < m_TargetPrinters.length; i++) {
                service = getNamedService(pss, m_TargetPrinters[i]);
                if (service != null)
                    break;
            }
        }
        else {
            final PrintService [] pss = PrintServiceLookup.lookupPrintServices(sff, wanted);
            // Uses the default printer when it also meets the wanted attributes, and otherwise
            // falls back to the first matching service.
            service = PrintServiceLookup.lookupDefaultPrintService();
            service = ensureAvailable(service, pss);
            if (service == null && pss.length > 0)
                service = pss[0];
        }
        if (service != null) {
            printNonInteractive(service, attributes, listener);
        }
        else {
            throw new PrinterException("Can't locate a print service that matches the desired attributes");
        }
    }
    public void printNonInteractive(PrintService service, InputStream eye, PrintRequestAttributeSet attributes, PrintJobListener listener) 
        throws IOException, PrintException
    {
        m_Eye = new EyeReader(eye);
        
        installGlintAttributes(attributes);
        
        printNonInteractive(service, attributes, listener);
    }
    public void printNonInteractive(PrintService service, IEye eye, PrintRequestAttributeSet attributes, PrintJobListener listener)
        throws IOException, PrintException
    {
        m_Eye = eye;
        
        installGlintAttributes(attributes);
        
        printNonInteractive(service, attributes, listener);
    }
    private void printNonInteractive(PrintService service, PrintRequestAttributeSet attributes, PrintJobListener listener)
        throws IOException, PrintException
    {
        // The physical page size set on this printer, possibly null, decides whether pages are
        // scaled.
        GlintPrintable printable = new GlintPrintable(m_Eye);
        printable.setPhysicalPageSize(m_PhysicalPageSize);
        
        final SimpleDoc doc = new SimpleDoc(printable, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
        final DocPrintJob pj = service.createPrintJob();
        // The listener is attached before print so it sees the job's events.
        if (listener != null)
            pj.addPrintJobListener(listener);
        
        pj.print(doc, attributes);
    }
    protected void installGlintAttributes(PrintRequestAttributeSet attributes) {
        final String name = m_Eye.getName();
        // Each step below fills only a category the caller left empty. The exception is the job
        // name, which replaces any given one when the document has a name.
        if ( StringUtil.notEmpty(name) )
            attributes.add( new JobName(name, null) );
        
        // The first page's setup stands for the whole job.
        IEye.PageSetup setup = m_Eye.getPageSetup(1);
        
        float width  = setup.width;
        float height = setup.height;
        // Orientation 1 maps to portrait. Any other value is treated as landscape, and width and
        // height are swapped before the media lookup.
        if (setup.orientation == 1) {
            if ( ! attributes.containsKey(OrientationRequested.class) )
                attributes.add(OrientationRequested.PORTRAIT);
        }
        else {
            if ( ! attributes.containsKey(OrientationRequested.class) )
                attributes.add(OrientationRequested.LANDSCAPE);
            
            width   = setup.height;
            height  = setup.width;
        }
        if ( ! attributes.containsKey(Media.class) ) {
            final MediaSizeName sizeName = getNameFromMediaSize(width,height);
            if (sizeName != null)
                attributes.add(sizeName);
        }
        // The default range covers every page; with a page count of 0 the PageRanges constructor
        // would reject the range 1 to 0.
        if ( ! attributes.containsKey(PageRanges.class) )
            attributes.add( new PageRanges(1, m_Eye.getPageCount()) );
    }
    /**
     * Matches by name, not identity, so a service object from one lookup counts as present in a
     * list from another; a null preference yields null.
     */
    private PrintService ensureAvailable(PrintService pref, PrintService [] list) {
        if (pref == null)
            return null;
        final String name = pref.getName();
        for (int i = 0; i < list.length; i++) {
            if ( list[i].getName().equals(name) )
                return pref;
        }
        return null;
    }
    private boolean isSupportedAttribute(Attribute attribute) {
        for (Class clazz : SUPPORTED_ATTRIBUTES) {
            if ( clazz.isInstance(attribute) )
                return true;
        }
        return false;
    }
    private static MediaSizeName getNameFromMediaSize(float width, float height) {
        // page sizes are in twips (1440 per inch)
        final float mmWidth  = width  * 25.4f / 1440.0f;
        final float mmHeight = height * 25.4f / 1440.0f;
        // findMedia gives the nearest standard size, so it counts only when it is within a millimetre
        final MediaSizeName name = MediaSize.findMedia(mmWidth, mmHeight, MediaSize.MM);
        final MediaSize size = MediaSize.getMediaSizeForName(name);
        if (size == null || Math.abs(size.getX(MediaSize.MM) - mmWidth) > 1 || Math.abs(size.getY(MediaSize.MM) - mmHeight) > 1)
            return null;
        return name;
    }
    /**
     * Exact, case-sensitive name match; returns null when no service has that name.
     */
    private static PrintService getNamedService(PrintService [] list, String name) {
        for (int i = 0; i < list.length; i++) {
            if ( list[i].getName().equals(name) )
                return list[i];
        }
        return null;
    }
    /**
     * Filters dialog results: these eleven categories are copied back after a dialog, while others
     * such as Media and OrientationRequested are not.
     */
    private static final Set<Class<? extends Attribute>> SUPPORTED_ATTRIBUTES = new HashSet<Class<? extends Attribute>>();
    static {
        SUPPORTED_ATTRIBUTES.add(Chromaticity.class);
        SUPPORTED_ATTRIBUTES.add(Copies.class);
        SUPPORTED_ATTRIBUTES.add(JobName.class);
        SUPPORTED_ATTRIBUTES.add(MediaTray.class);
        SUPPORTED_ATTRIBUTES.add(NumberUp.class);
        SUPPORTED_ATTRIBUTES.add(PageRanges.class);
        SUPPORTED_ATTRIBUTES.add(PrinterName.class);
        SUPPORTED_ATTRIBUTES.add(PrinterResolution.class);
        SUPPORTED_ATTRIBUTES.add(PrintQuality.class);
        SUPPORTED_ATTRIBUTES.add(SheetCollate.class);
        SUPPORTED_ATTRIBUTES.add(Sides.class);
    }
    protected IEye m_Eye;
    private String [] m_TargetPrinters;
    private Dimension m_PhysicalPageSize;
}
