/*
 * Checks that StandardPaint finds paints by name, falling back to AWT colour constants, then to a
 * default, and that every bundled pattern image loads.
 */
package com.alvator.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Paint;

import org.junit.jupiter.api.Test;

class StandardPaintTest {

    @Test
    void lookupFindsPaintsAndColoursByNameInAnyCase() {
        // Matching ignores case. The one-argument lookup falls back to NONE and the two-argument
        // one to the paint it is given, while a known colour name wins even when that fallback is
        // null.
        assertSame(StandardPaint.DIAG, StandardPaint.lookup("dIAG"));
        assertSame(StandardPaint.VWAVE, StandardPaint.lookup("VWAVE", Color.PINK));
        assertEquals(Color.RED, StandardPaint.lookup("Red"));
        assertEquals(Color.DARK_GRAY, StandardPaint.lookup("DarkGray", null));
        Paint fallback = Color.PINK;
        assertSame(fallback, StandardPaint.lookup("no such paint", fallback));
        assertSame(StandardPaint.NONE, StandardPaint.lookup("no such paint"));
    }

    @Test
    void everyPaintLoadsItsImage() {
        // Twelve paints, each with a 16-pixel-wide icon; getting EMPTY_IMAGE instead would mean
        // its image failed to load.
        assertEquals(12, StandardPaint.getPaints().size());
        for (StandardPaint paint : StandardPaint.getPaints()) {
            assertNotSame(StandardPaint.EMPTY_IMAGE, paint.getIcon(), paint.getName());
            assertEquals(16, paint.getIcon().getWidth(null));
        }
    }

}
