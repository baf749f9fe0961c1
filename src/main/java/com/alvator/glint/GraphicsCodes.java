/*
 * Shared by EyeWriter's recorder and EyeReader's replay: each code names one IGlint call, is
 * stored as one byte, and fixes the arguments that follow it.
 */
package com.alvator.glint;

/**
 * The codes of a recorded glint page. A page starts with MARKER and its size and orientation
 * (init); then each call is its code followed by its arguments: ints, int arrays (length, then the
 * values), strings (UTF-8 length, or -1 for null, then the bytes) and resource ids as ints.
 */
public interface GraphicsCodes {

    /**
     * Written as ASCII bytes at the start of every recorded page and checked by
     * EyeReader.openPage.
     */
    String MARKER = "GLINT1.0";

    int OFFSET_ORIGIN = 1;
    int SET_ORIGIN = 2;
    int SET_STRING = 3;
    int SET_URL = 4;
    int RESET_URL = 5;
    int PUSH_CLIP = 6;
    int PUSH_ROUND_CLIP = 7;
    int POP_CLIP = 8;
    int LINE = 9;
    int POLYLINE = 10;
    int RECT = 11;
    int CELL_RECT = 12;
    int ROUND_RECT = 13;
    int ROUND_CELL_RECT = 14;
    int ELLIPSE = 15;
    int POLYGON = 16;
    int IMAGE = 17;
    int SCALED_IMAGE = 18;
    int SUB_IMAGE = 19;
    int SCALED_SUB_IMAGE = 20;
    int TEXT = 21;
    int JUSTIFIED_TEXT = 22;
    int ROTATED_TEXT = 23;
    int ROTATED_JUSTIFIED_TEXT = 24;
    int RTF = 25;
    /**
     * Codes must stay below 256 to fit in one byte, and EyeReader rejects any code it has no case
     * for.
     */
    int FLUSH = 26;

}
