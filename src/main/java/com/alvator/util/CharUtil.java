/*
 * Classifies a single UTF-16 char by comparing the Unicode block Character.UnicodeBlock gives it
 * against one or a few blocks. Because the input is a char, supplementary code points can never
 * match. A surrogate half falls in a surrogate block and so gives false.
 */
package com.alvator.util;

import java.lang.Character.UnicodeBlock;

/**
 * Tells the script of a character by its Unicode block.
 */
public final class CharUtil {

    private CharUtil() {}

    public static boolean isHebrew(char c) {
        // Only the main Hebrew block counts, not Hebrew letters in other blocks such as the
        // presentation forms.
        return UnicodeBlock.of(c) == UnicodeBlock.HEBREW;
    }

    public static boolean isArabic(char c) {
        // The two presentation-form blocks are included, so shaped contextual glyph forms count as
        // Arabic too.
        UnicodeBlock block = UnicodeBlock.of(c);
        return block == UnicodeBlock.ARABIC
            || block == UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
            || block == UnicodeBlock.ARABIC_PRESENTATION_FORMS_B;
    }

    public static boolean isSyriac(char c) {
        return UnicodeBlock.of(c) == UnicodeBlock.SYRIAC;
    }

    /**
     * Chinese, Japanese and Korean characters: the ideographs, kana, hangul, the CJK symbols and
     * the full-width forms.
     */
    public static boolean isCJK(char c) {
        // UnicodeBlock.of returns null for a char outside every defined block, and null simply
        // matches none of these.
        UnicodeBlock block = UnicodeBlock.of(c);
        return block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
            || block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
            || block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
            || block == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
            || block == UnicodeBlock.HIRAGANA
            || block == UnicodeBlock.KATAKANA
            || block == UnicodeBlock.HANGUL_SYLLABLES
            || block == UnicodeBlock.HANGUL_JAMO
            || block == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

}
