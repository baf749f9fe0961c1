/*
 * Tests the text layout code. AWTFontMeasurerFactory's measurers work in twentieths of a point,
 * and TextLine lays FontBoxes side by side, merges them and splits them to a width. Vertical lines
 * assign glyph orientations, and RotatedGlyphFontMeasurer and RotatedGlyphRenderer measure and
 * draw turned glyphs; SpanHolder looks spans up by position. Boxes are sized with the same factory
 * the line uses, so expected values come straight from the measurer.
 */
package com.alvator.graphics.font;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.glint.ConstBytes;
import com.alvator.graphics.GString;
import com.alvator.graphics.Orientation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class TextLayoutTest {

    private final AWTFontMeasurerFactory m_Factory = new AWTFontMeasurerFactory();
    /**
     * 240 twentieths is 12 pt, the size of the AWT font the measurer test compares against.
     */
    private final Font m_Font = new Font("Dialog", false, false, 240);

    @Test
    void measurerWorksInTwentiethsOfAPointWithOneMeasurerPerFont() {
        IFontMeasurer fm = m_Factory.getInstance(m_Font);
        // An equal font gets the cached measurer, and colour is left out of that key.
        assertSame(fm, m_Factory.getInstance(new Font("Dialog", false, false, 240)));
        assertSame(fm, m_Factory.getInstance(new Font("Dialog", false, false, 240, Color.RED)), "colour is not part of the key");
        java.awt.Font awt = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12);
        FontRenderContext frc = new FontRenderContext(null, true, true);
        // AWT measures in points, so each AWT value times 20 must match the measurer.
        assertEquals(awt.getStringBounds("Width", frc).getWidth() * 20, fm.getWidth("Width"), 0.01);
        assertEquals(awt.getLineMetrics("Sample characters", frc).getAscent() * 20, fm.getAscent(), 0.01);
        assertEquals(awt.getLineMetrics("Sample characters", frc).getHeight() * 20, fm.getHeight(), 0.01);
        assertEquals(fm.getWidth("W"), fm.getCharWidth('W'), 0.01);
        assertEquals(fm.getWidth("cde"), fm.getWidth("abcdefg", 2, 3), 0.01);
        // Offset 2 with count 3 covers "cde" in both the String and char[] forms.
        assertEquals(fm.getWidth("cde"), fm.getWidth("abcdefg".toCharArray(), 2, 3), 0.01, "a count, not an end index");
        assertEquals(0, fm.getWidth(""));
    }

    @Test
    void aTextLineMeasuresMergesAndMovesItsBoxes() {
        TextLine line = new TextLine(new GString(m_Factory, Orientation.ANGLE_0, Orientation.ANGLE_0));
        Font big = new Font("Dialog", true, false, 480);
        line.addLast(box("Hello ", m_Font));
        line.addLast(box("world", m_Font));
        line.addLast(box("!", big));
        List<FontBox> boxes = boxes(line);
        // "Hello " and "world" share m_Font and merge; "!" in the bold 480 font stays a separate
        // box.
        assertEquals(2, boxes.size(), "neighbouring boxes of one font merge");
        assertEquals("Hello world", boxes.get(0).getString());
        IFontMeasurer bigFm = m_Factory.getInstance(big);
        // Width sums the boxes; height and baseline come from the tallest font, the 480 one; the
        // second box starts where the first ends.
        assertEquals(boxes.get(0).getRectangle().width + boxes.get(1).getRectangle().width, line.getWidth());
        assertEquals((int) bigFm.getHeight(), line.getHeight());
        assertEquals((int) bigFm.getAscent(), line.getBaseline());
        assertEquals(boxes.get(0).getRectangle().width, boxes.get(1).getRectangle().x);
        line.setY(300);
        assertEquals(300, boxes.get(1).getRectangle().y);
    }

    @Test
    void theBaselineOfALineNotYetLaidOutIsLaidOutFirst() {
        TextLine line = new TextLine(new GString(m_Factory, Orientation.ANGLE_0, Orientation.ANGLE_0));
        line.addLast(box("Hello ", m_Font));
        line.addLast(box("world", new Font("Dialog", true, false, 480)));
        assertEquals((int) m_Factory.getInstance(new Font("Dialog", true, false, 480)).getAscent(), line.getBaseline());
    }

    @Test
    void splitWrapsAtTheLastSpaceAndBreaksWordsOnlyWhenAlone() {
        IFontMeasurer fm = m_Factory.getInstance(m_Font);
        TextLine line = new TextLine(new GString(m_Factory, Orientation.ANGLE_0, Orientation.ANGLE_0));
        line.addLast(box("one two three", m_Font));
        // getWidth lays the line out, so split works on placed boxes.
        line.getWidth();
        // The limit ends inside "three", so the line breaks after the last space that fits: "one
        // two " stays and "three" moves on.
        List<FontBox> rest = line.split((int) fm.getWidth("one two th"));
        assertEquals("one two ", boxes(line).get(0).getString());
        assertEquals("three", rest.get(0).getString());

        TextLine alone = new TextLine(new GString(m_Factory, Orientation.ANGLE_0, Orientation.ANGLE_0));
        alone.addLast(box("unbreakable", m_Font));
        alone.getWidth();
        // A lone word has no space to break at, so it is cut where the width runs out: "unbr" fits
        // in its width plus 1.
        rest = alone.split((int) fm.getWidth("unbr") + 1);
        assertEquals("unbr", boxes(alone).get(0).getString());
        assertEquals("eakable", rest.get(0).getString());

        TextLine after = new TextLine(new GString(m_Factory, Orientation.ANGLE_0, Orientation.ANGLE_0));
        after.addLast(box("a ", m_Font));
        after.addLast(box("unbreakable", new Font("Serif", false, false, 240)));
        after.getWidth();
        // Room exists for "a unbr", but the word follows another box, so it moves whole and only
        // "a " stays.
        rest = after.split((int) (fm.getWidth("a ") + fm.getWidth("unbr")));
        assertEquals(1, boxes(after).size(), "a word that does not fit moves whole");
        assertEquals("unbreakable", rest.get(0).getString());
    }

    @Test
    void verticalTextSetsCJKUprightAndKeepsRightToLeftScriptsAt0() {
        TextLine line = new TextLine(new GString(m_Factory, Orientation.ANGLE_90, Orientation.ANGLE_180));
        String text = "a\u6f22\u05d0\u0627\u0710b";
        FontBox fb = new FontBox(text, m_Font, new Rectangle(), line);
        // One id per character: both Latin letters share one value, the ideograph gets another,
        // and the Hebrew, Arabic and Syriac letters get 0, as every glyph does on the flat line.
        assertEquals("230002", ids(fb.getGlyphOrientation()));
        TextLine flat = new TextLine(new GString(m_Factory, Orientation.ANGLE_0, Orientation.ANGLE_0));
        assertEquals("000000", ids(new FontBox(text, m_Font, new Rectangle(), flat).getGlyphOrientation()));
        assertEquals(Orientation.ANGLE_270, Orientation.inverse(Orientation.ANGLE_90));
        assertEquals(Orientation.ANGLE_180, Orientation.inverse(Orientation.ANGLE_180));
    }

    @Test
    void rotatedGlyphsAreMeasuredAndDrawnSideways() {
        IFontMeasurer fm = m_Factory.getInstance(m_Font);
        TextLine line = new TextLine(new GString(m_Factory, Orientation.ANGLE_90, Orientation.ANGLE_0));
        String text = "Ab\u6f22\u5b57Cd";
        // Both boxes start empty and merge when added; the first assertion below checks the merged
        // box was measured with its turned glyphs.
        line.addLast(new FontBox("Ab\u6f22", m_Font, new Rectangle(0, 0, 0, 0)));
        line.addLast(new FontBox("\u5b57Cd", m_Font, new Rectangle(0, 0, 0, 0)));
        FontBox fb = line.getBoxes().next();
        assertEquals("003300", ids(fb.getGlyphOrientation()));
        RotatedGlyphFontMeasurer rotated = new RotatedGlyphFontMeasurer(fm);
        assertEquals(new Rectangle(0, 0, rotated.getWidth(text, fb.getGlyphOrientation(), 0, 6),
                                   rotated.getHeight(text, fb.getGlyphOrientation(), 0, 6)), fb.getRectangle(),
                     "the merged box is measured with its turned glyphs");
        // Each turned ideograph takes ascent plus descent along the line instead of its advance,
        // so width = A + b + 2 × that + C + d, truncated to int.
        float sideways = fm.getAscent() + fm.getDescent();
        assertEquals((int) (fm.getCharWidth('A') + fm.getCharWidth('b') + 2 * sideways
                            + fm.getCharWidth('C') + fm.getCharWidth('d')),
                     rotated.getWidth(text, fb.getGlyphOrientation(), 0, text.length()));
        // Over "Ab" alone the height is the font height; with the ideographs it is the larger of
        // that and an ideograph's width plus two leadings.
        assertEquals((int) fm.getHeight(), rotated.getHeight(text, fb.getGlyphOrientation(), 0, 2));
        assertEquals((int) Math.max(fm.getHeight(), fm.getCharWidth('\u6f22') + 2 * fm.getLeading()),
                     rotated.getHeight(text, fb.getGlyphOrientation(), 0, text.length()));

        BufferedImage image = new BufferedImage(200, 40, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 40);
        // Scaling by 0.05 maps twentieths to pixels, so column x is x × 20 layout units.
        g.scale(0.05, 0.05);
        g.setColor(Color.BLACK);
        g.setFont(Font.getAWTFont20(m_Font));
        RotatedGlyphRenderer.draw(g, fb, 0, line.getBaseline(), fm);
        int lastInk = 0;
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 40; y++)
                if (image.getRaster().getSample(x, y, 0) < 128) lastInk = x;
        // The rightmost ink must lie beyond the width of the first four characters, which shows
        // "Cd" was drawn after the turned glyphs.
        assertTrue(lastInk * 20 > rotated.getWidth(text, fb.getGlyphOrientation(), 0, 4),
                   "the glyphs after the turned ones are drawn further on");
    }

    @Test
    void spansAreFoundByPositionAndOrderedByStartThenStop() {
        SpanHolder holder = new SpanHolder();
        Span a = span(0, 9);
        Span b = span(5, 6);
        Span c = span(5, 12);
        holder.addSpan(a);
        holder.addSpan(c);
        holder.addSpan(b);
        // Spans covering 6 return in the order added; b (stop 6) and c (stop 12) both match, so
        // stop is inclusive.
        assertArrayEquals(new Span[] { a, c, b }, holder.getSpans(6));
        assertArrayEquals(new Span[] { c }, holder.getSpans(12));
        // The breaks are the starts 0 and 5 plus each stop + 1 (6 + 1 = 7, 9 + 1 = 10, 12 + 1 =
        // 13), sorted with no repeats.
        assertArrayEquals(new int[] { 0, 5, 7, 10, 13 }, holder.getBreaks());
        List<Span> sorted = new ArrayList<>(List.of(c, a, b));
        java.util.Collections.sort(sorted);
        // Sorted by start, then by stop: a (0, 9), b (5, 6), c (5, 12).
        assertEquals(List.of(a, b, c), sorted);
    }

    private static Span span(int start, int stop) {
        Span span = new Span();
        span.setStart(start);
        span.setStop(stop);
        return span;
    }

    private FontBox box(String text, Font font) {
        IFontMeasurer fm = m_Factory.getInstance(font);
        // The rectangle is the text's measured width and the font height, both truncated to int.
        return new FontBox(text, font, new Rectangle(0, 0, (int) fm.getWidth(text), (int) fm.getHeight()));
    }

    private static List<FontBox> boxes(TextLine line) {
        List<FontBox> boxes = new ArrayList<>();
        for (Iterator<FontBox> it = line.getBoxes(); it.hasNext();) boxes.add(it.next());
        return boxes;
    }

    private static String ids(ConstBytes bytes) {
        StringBuilder ids = new StringBuilder();
        // Joins each byte's decimal value into a string such as "003300".
        for (int i = 0; i < bytes.length(); i++) ids.append(bytes.get(i));
        return ids.toString();
    }

}
