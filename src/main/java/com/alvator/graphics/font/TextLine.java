/*
 * Lays out one line of FontBoxes from left to right for a GString, taking its measurer factory and
 * orientations from it. A box added at either end is merged with the neighbouring box when font
 * and line match. Any change sets a dirty flag, and calc recomputes the width, height, baseline
 * and box x positions when one of them is next read. split cuts the line at an x position and
 * hands back the overflowing boxes, so a caller can move them to the next line.
 */
package com.alvator.graphics.font;

import com.alvator.graphics.GString;
import com.alvator.graphics.Orientation;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextLine {
    public TextLine(final GString gstring) {
        m_GString = gstring;
        m_FontMeasurerFactory = m_GString.getFontMeasurerFactory();
    }

    public Iterator<FontBox> getBoxes() {
        if (m_IsDirty)
            calc();
        return m_FontBoxes.iterator();
    }

    public void addFirst(final FontBox fbox) {
        // The line is set first so that canMerge's line check can pass against a head that already
        // belongs here.
        fbox.setLine(this);
        if (m_FontBoxes.size() > 0) {
            FontBox head = m_FontBoxes.get(0);
            if (fbox.canMerge(head)) {
                IFontMeasurer fm = m_FontMeasurerFactory.getInstance(fbox.getFont());
                m_FontBoxes.set(0, fbox.merge(head, fm));
            } else {
                m_FontBoxes.add(0, fbox);
            }
        } else {
            m_FontBoxes.add(0, fbox);
        }
        m_IsDirty = true;
    }

    public void addFirst(final List<FontBox> fboxes) {
        // Only the last box of the list may merge with the current head; the others are inserted
        // before it in list order without merging.
        int size = fboxes.size();
        if (size > 0) {
            addFirst(fboxes.get(size - 1));
            for (int i = 0; i < size - 1; i++) {
                FontBox fbox = fboxes.get(i);
                fbox.setLine(this);
                m_FontBoxes.add(i, fbox);
            }
        }
        m_IsDirty = true;
    }

    public void addLast(final FontBox fbox) {
        fbox.setLine(this);
        if (m_FontBoxes.size() > 0) {
            int size = m_FontBoxes.size();
            FontBox tail = m_FontBoxes.get(size - 1);
            if (tail.canMerge(fbox)) {
                IFontMeasurer fm = m_FontMeasurerFactory.getInstance(fbox.getFont());
                m_FontBoxes.set(size - 1, tail.merge(fbox, fm));
            } else {
                m_FontBoxes.add(fbox);
            }
        } else {
            m_FontBoxes.add(fbox);
        }
        m_IsDirty = true;
    }

    public void addLast(final List<FontBox> fboxes) {
        Iterator<FontBox> itr = fboxes.iterator();
        // Only the first box may merge with the current tail; the rest are appended unmerged.
        if (itr.hasNext())
            addLast(itr.next());
        while (itr.hasNext()) {
            FontBox fbox = itr.next();
            fbox.setLine(this);
            m_FontBoxes.add(fbox);
        }
        m_IsDirty = true;
    }

    public int getWidth() {
        if (m_IsDirty) {
            calc();
        }
        return m_Width;
    }

    public int getHeight() {
        if (m_IsDirty) {
            calc();
        }
        return m_Height;
    }

    /**
     * Does not recalculate: m_Y changes only through setY.
     */
    public int getY() {
        return m_Y;
    }

    public int getBaseline() {
        if (m_IsDirty) {
            calc();
        }
        return m_Baseline;
    }

    /**
     * Only boxes present now get the new y; boxes added later keep theirs until setY is called
     * again.
     */
    public void setY(final int y) {
        m_Y = y;

    // Update Y values in font boxes
        for (FontBox fbox : m_FontBoxes)
            fbox.getRectangle().y = m_Y;
    }

    public Orientation getBaselineOrientation() {
        return m_GString.getBaselineOrientation();
    }

    public Orientation getGlyphOrientation() {
        return m_GString.getGlyphOrientation();
    }

    /**
     * Relies on box x positions from the last calc, so the line must be calculated before
     * splitting. Returns the box containing xLeft, trimmed to its overflowing part, plus every box
     * after it. If no box contains xLeft the list is empty. Removal is by identity, since FontBox
     * keeps Object equality.
     */
    public List<FontBox> split(int xLeft) {
        List<FontBox> after = new ArrayList<FontBox>();
        int splitX = -1;

        for (FontBox fbox : m_FontBoxes) {
            if (splitX < 0) {
                Rectangle rect = fbox.getRectangle();
                if (rect.x <= xLeft && rect.x + rect.width > xLeft) {
                    splitX = xLeft - rect.x;
                    after.add(fbox);
                }
            } else {
                after.add(fbox);
            }
        }

    // Remove 'after' list from 'this' font boxes
        m_FontBoxes.removeAll(after);

    // Split the first box in the 'after' list
    //
    // If only one word in the font box and the word does not fit
    // then box[0] will be 'null' and box[1] will be the fbox.
        if (splitX > 0) {
            // Reached only when splitX is above 0; at 0, xLeft lies on the box's left edge and the
            // whole box stays in the returned list unsplit.
            FontBox fbox = after.remove(0);
            IFontMeasurer fm = m_FontMeasurerFactory.getInstance(fbox.getFont());
            // When earlier boxes stay on the line the split happens only at a space; a box alone
            // on the line may be cut mid-word.
            FontBox[] fboxes = fbox.split(splitX, fm, m_FontBoxes.size() > 0);
            if (fboxes[0] != null) {
                // Goes through addLast, so the fitting part may merge with the tail and gets its
                // line and orientation bytes.
                addLast(fboxes[0]);
            }
            if (fboxes[1] != null) {
                after.add(0, fboxes[1]);
            }
        }

        // Set after the removals and additions so that the next read reruns calc.
        m_IsDirty = true;

        return after;
    }

    protected boolean isFirst(FontBox fbox) {
        if (m_FontBoxes.size() > 0) {
            FontBox first = m_FontBoxes.get(0);
            return first == fbox;
        }
        return false;
    }

    protected boolean isLast(FontBox fbox) {
        int size = m_FontBoxes.size();
        if (size > 0) {
            FontBox last = m_FontBoxes.get(size - 1);
            return last == fbox;
        }
        return false;
    }

    protected void calc() {
        // Cleared first, because calc rebuilds all three totals from scratch.
        m_IsDirty = false;
        m_Width = 0;
        m_Height = 0;
        m_Baseline = 0;
        IFontMeasurer fm;
        for (FontBox fbox : m_FontBoxes) {
            Rectangle rect = fbox.getRectangle();
            // Each box starts where the previous one ended, from x 0: widths 30 and 50 give x
            // values 0 and 30 and a line width of 80.
            rect.x = m_Width;
            m_Width += rect.width;

            m_Height = Math.max(m_Height, rect.height);

            fm = m_FontMeasurerFactory.getInstance(fbox.getFont());
            // The baseline is the tallest ascent, truncated, of any box's font.
            m_Baseline = Math.max(m_Baseline, (int)fm.getAscent());
        }
    }

    private GString m_GString;
    private IFontMeasurerFactory m_FontMeasurerFactory;
    private List<FontBox> m_FontBoxes = new ArrayList<FontBox>();
    private boolean m_IsDirty;
    private int m_Y;
    private int m_Width;
    private int m_Height;
    private int m_Baseline;
}
