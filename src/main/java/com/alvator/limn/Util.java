package com.alvator.limn;

/**
 * Simple utility routines
 */
public class Util {

    /**
     * Whether a string has content other than whitespace.
     * @param s string to check
     * @return true if the string has content, false if null, empty, or whitespace
     */
    public static final boolean notEmpty (String  s) {
        // A string of only whitespace counts as empty.
        return (s != null && s.trim ().length () > 0);
    }

}
