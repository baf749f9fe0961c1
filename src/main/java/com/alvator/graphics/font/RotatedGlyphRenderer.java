/*
 * Draws a FontBox at a left x and a baseline on a Graphics2D, rotating single glyphs by the box's
 * orientation bytes: 0 upright, 1 at 90 degrees, 2 at 180 and 3 at 270. Runs of upright characters
 * are drawn together. Each rotated character is drawn alone by translating and rotating the
 * graphics, then undoing both in reverse order so the caller's transform is restored before the
 * next character. Sideways glyphs advance by ascent plus descent, as RotatedGlyphFontMeasurer
 * counts them, and are centred vertically in the box's TextLine, which must therefore be set.
 */
package com.alvator.graphics.font;

import com.alvator.glint.ConstBytes;

import java.awt.Graphics2D;

public class RotatedGlyphRenderer {
   static public final double NINETY_DEGREES
      = Math.toRadians(90.0);

   static public void draw(
         Graphics2D g,
         FontBox fb,
         int xLeft,
         int yBaseline,
         IFontMeasurer fm)
   {
      int xLeftOfSpan = xLeft;
      ConstBytes glyphOrient = fb.m_GlyphOrientation;
      // A box with no rotated glyphs is drawn in one call.
      if (all0(glyphOrient)) {
         g.drawString(fb.m_String, xLeftOfSpan, yBaseline);
      } else {
         // Horizontal advance of a glyph turned sideways
         float vWidth
            = fm.getAscent() + fm.getDescent();
         char [] charBuf = fb.m_String.toCharArray();
         int i = 0;
         int j = 0;
         int length = glyphOrient.length();
         TextLine tl = fb.getLine();
         while (i < length) {
            byte orient = glyphOrient.get(i);
            if (orient == 0) {
               // j is the last index of the run of 0 bytes starting at i, so j - i + 1 characters
               // are drawn.
               j = getEndOfSpan(glyphOrient, i);
               g.drawChars(
                  charBuf,
                  i,
                  j - i + 1,
                  xLeftOfSpan,
                  yBaseline);
               xLeftOfSpan +=
                  fm.getWidth(
                     charBuf,
                     i,
                     j - i + 1);
               i = j + 1;
            } else {
               int charWidth
                  = (int)fm.getCharWidth(
                     charBuf[i]);
               if (orient == 1)    // 90 degrees
               {
                  float xTranslate = xLeftOfSpan + fm.getDescent();
                  // The glyph runs downward from this point, so this centres its width in the line
                  // height, using integer division: line y 100, height 40 and glyph width 20 give
                  // 110. Ascent points right after rotation, so shifting by descent keeps the
                  // glyph inside its vWidth advance.
                  float centre =
		           tl.getY() + (tl.getHeight() - charWidth)/2;
                  g.translate(xTranslate, centre);
                  g.rotate(NINETY_DEGREES);
                  g.drawChars(charBuf, i, 1, 0, 0);
                  g.rotate(-NINETY_DEGREES);
                  g.translate(-xTranslate, -centre);
                  ++j;
                  ++i;
                  xLeftOfSpan += vWidth;
               } else if (orient == 2)    // 180 degrees
               {
                  // The pivot sits one glyph width right and ascent minus descent above the
                  // baseline. After the 180-degree turn the glyph covers its own advance and spans
                  // from ascent above to descent below the baseline, like an upright glyph.
                  float yTranslate = fm.getAscent() -
                     fm.getDescent();
                  g.translate(xLeftOfSpan + charWidth, yBaseline -
                     yTranslate);
                  g.rotate(2.0 * NINETY_DEGREES);
                  g.drawChars(charBuf, i, 1, 0, 0);
                  g.rotate(-2.0 * NINETY_DEGREES);
                  g.translate(-xLeftOfSpan - charWidth, -yBaseline +
                     yTranslate);
                  xLeftOfSpan += charWidth;
                  ++i;
               } else if (orient == 3) {    // 270 degrees
                  float xTranslate = xLeftOfSpan + fm.getAscent();
                  // Mirrors the 90-degree case, measured from the line's bottom because the glyph
                  // runs upward: with the numbers above, 100 + 40 - 10 gives 130.
                  float centre =
		           tl.getY() + tl.getHeight()
			 - (tl.getHeight() - charWidth)/2;
                  g.translate(xTranslate, centre);
                  g.rotate(-NINETY_DEGREES);
                  g.drawChars(charBuf, i, 1, 0, 0);
                  g.rotate(NINETY_DEGREES);
                  g.translate(-xTranslate, -centre);
                  ++i;
                  xLeftOfSpan += vWidth;
               }
            }
         }
      }
   }

   /**
    * Returns the index of the last byte equal to the one at startOfSequence before the value
    * changes or the array ends: for [0,0,1] from 0 it returns 1.
    */
   protected static int getEndOfSpan(
         ConstBytes bytes,
         int startOfSequence)
   {
      int i = startOfSequence;
      int len = bytes.length();
      byte expected = bytes.get(i);
      do {
         ++i;
         if (i == len)
            return i - 1;
      } while (bytes.get(i) == expected);
      return i - 1;
   }

   protected static boolean all0(ConstBytes bytes)
   {
      int len = bytes.length();
      for (int i = 0; i < len; ++i)
         if (bytes.get(i) != 0)
            return false;
      return true;
   }
}
