/*
 * Adapts an Eye document to Java printing as both a Printable and a Pageable. Printing page
 * indices start at 0 and Eye pages start at 1, so every call passes pageIndex+1. When a physical
 * page size is set, page formats are scaled to it, and print shrinks or grows the drawing to
 * match.
 */
package com.alvator.glint.print;

import com.alvator.glint.EyeReader;
import com.alvator.glint.IEye;
import com.alvator.glint.g2d.GlintGraphics2D;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GlintPrintable implements Printable, Pageable
{
    public GlintPrintable(File eyeFile) throws IOException {
        // The stream is closed once the EyeReader constructor returns or fails.
        FileInputStream fis = new FileInputStream(eyeFile);
        try {
            m_Eye = new EyeReader(fis);
        }
        finally {
            fis.close();
        }
    }
    public GlintPrintable(InputStream eye) throws IOException {
        m_Eye = new EyeReader(eye);
    }
    public GlintPrintable(IEye eye) 
    {
        m_Eye = eye;
    }
    public void setPhysicalPageSize(Dimension physicalPageSize) {
        m_PhysicalPageSize = physicalPageSize;
    }
    public int getNumberOfPages() {
        // m_Eye is null only when the IEye constructor was given null.
        if (m_Eye == null)
            return 0;
        return m_Eye.getPageCount();
    }
    public int print(Graphics g, PageFormat pf, int pageIndex) { 
        if (pageIndex >= 0 && pageIndex < m_Eye.getPageCount()) {
            double percent;
            if (m_PhysicalPageSize == null) {
                percent = 100;
            }
            else {
                PageFormat printed = PrinterUtil.getPageFormat( m_Eye.getPageSetup(pageIndex+1) );
                // The smaller of the two ratios keeps the whole page on the paper: 612/816 wide
                // and 792/1056 high both give 0.75, so percent is 75.
                double widthFactor  = pf.getWidth()  / printed.getWidth();
                double heightFactor = pf.getHeight() / printed.getHeight();
                percent = Math.min(widthFactor, heightFactor) * 100.0;
            }
            GlintGraphics2D g2d = new GlintGraphics2D( (Graphics2D) g, percent );
            // Resources are loaded into each new GlintGraphics2D before its page is drawn.
            m_Eye.getResources( g2d );
            m_Eye.getPage( pageIndex+1, g2d );
            return Printable.PAGE_EXISTS;
        }
        else {
            return Printable.NO_SUCH_PAGE;
        }
    }
    public PageFormat getPageFormat(int pageIndex) {
        IEye.PageSetup setup = m_Eye.getPageSetup(pageIndex+1);
        if (m_PhysicalPageSize == null)
            return PrinterUtil.getPageFormat(setup);
        else
            return PrinterUtil.getScaledPageFormat(setup, m_PhysicalPageSize);
    }
    /**
     * The same object serves every valid page; other indices throw.
     */
    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException { 
        if (pageIndex >= 0 && pageIndex < m_Eye.getPageCount())
            return this;
        else
            throw new IndexOutOfBoundsException();
    }     
    private IEye m_Eye;
    private Dimension m_PhysicalPageSize;
}
