package com.alvator.glint.splitter;

import com.alvator.glint.EyeReader;
import com.alvator.glint.EyeWriter;
import com.alvator.glint.IEye;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Split the first page of an eye file.
 */
public class SplitFirstPage {

    /**
     * The first page.
     */
    private byte[] m_First;

    /**
     * The rest.
     */
    private byte[] m_Rest;

    /**
     * Constructor.
     *
     * @param pIn input stream which is just an .eye file with several pages.
     */
    public SplitFirstPage(InputStream pIn) throws IOException {
        IEye eye = new EyeReader(pIn);
        int pageCount = eye.getPageCount();

        // With no pages, both arrays stay null, and getFirst and getRest then throw
        // NullPointerException.
        if (pageCount > 0) {
            ByteArrayOutputStream headOut = new ByteArrayOutputStream();
            EyeWriter headWriter = new EyeWriter("head", headOut, true);

            headWriter.setSize(new Dimension(eye.getWidth(), eye.getHeight()));
            headWriter.setResources(eye.getResources(0));

            // Pages are numbered from 1, so page 1 is the first page.
            headWriter.addGlint(eye.getPage(1));
            headWriter.close();
            m_First = headOut.toByteArray();

            // A single-page eye leaves m_Rest null, so call getRest only when there are at least
            // two pages.
            if (pageCount > 1) {
                ByteArrayOutputStream tailOut = new ByteArrayOutputStream();
                EyeWriter tailWriter = new EyeWriter("tail", tailOut, true);

                tailWriter.setSize(new Dimension(eye.getWidth(), eye.getHeight()));
                tailWriter.setResources(eye.getResources(0));

                // The loop runs to pageCount inclusive, because page numbers start at 1.
                for (int page = 2; page <= pageCount; ++page) {
                    tailWriter.addGlint(eye.getPage(page));
                }
                tailWriter.close();
                m_Rest = tailOut.toByteArray();
            }
        }
    }

    /**
     * @return an input stream composed of the eye file for the first page.
     */
    public InputStream getFirst() {
        // Each call returns a new stream over the same bytes, so the first page can be read more
        // than once.
        return new ByteArrayInputStream(m_First);
    }

    /**
     * @return an input stream composed of the eye file for the rest of the pages.
     */
    public InputStream getRest() {
        return new ByteArrayInputStream(m_Rest);
    }
}
