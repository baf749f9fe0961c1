/*
 * Null-tolerant emptiness tests; a whitespace-only string such as " " counts as not empty.
 */
package com.alvator.arch;

/**
 * String tests; a string counts as empty when it is null or has no characters.
 */
public final class StringUtil {

    private StringUtil() {}

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean notEmpty(String s) {
        return !isEmpty(s);
    }

}
