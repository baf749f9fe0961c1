/*
 * Declares a single lookup that gives the measurer for a font.
 */
package com.alvator.graphics.font;

/**
 * Gives the measurer of a font.
 */
public interface IFontMeasurerFactory {

    IFontMeasurer getInstance(Font font);

}
