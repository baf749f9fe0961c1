package com.alvator.util;

import java.text.Collator;
import java.util.Arrays;

/**
 * SortUtil provides sorting utilities.
 */
public class SortUtil {

    public static interface Comparator {
        public abstract boolean lessThan(Object a, Object b);
    }

    /**
     * An adapter to wrap a SortUtil.Comparator, allowing use of java.util.Arrays
     */
    public static class ComparatorWrapper implements java.util.Comparator<Object> {
        public ComparatorWrapper(Comparator comp) {
            m_Comparator = comp;
        }

        @Override
        public int compare(Object a, Object b) {
            // lessThan is called up to twice per comparison; equal elements keep their order
            // because Arrays.sort on objects is stable.
            if (m_Comparator.lessThan(a, b)) {
                return -1;
            } else if (m_Comparator.lessThan(b, a)) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ComparatorWrapper) {
                return m_Comparator.equals(((ComparatorWrapper)obj).m_Comparator);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return 1 ^ m_Comparator.hashCode();
        }

        private Comparator m_Comparator;
    }

    /**
     * Sort array of strings in place, using Collator collation rules.
     */
    public static void sort(String a[]) {
        // Uses the default-locale Collator, so order follows language rules rather than char
        // codes.
        Arrays.sort(a, Collator.getInstance());
    }

    /**
     * Sort an array of Objects in place, given a Comparator.
     */
    public static void sort(Object a[], Comparator c) {
        if (a.length > 1) {
            // Arrays with fewer than two elements are left alone.
            sort(a, 0, a.length - 1, c);
        }
    }

    /**
     * Sort a section of an array of Objects in place, given a Comparator.
     * Both bounds are inclusive.
     */
    public static void sort(Object a[], int p, int r, Comparator c) {
        // Bounds are inclusive, so r + 1 is passed to Arrays.sort as its exclusive end; p == r
        // returns at once.
        if (r - p < 1) {
            return;
        }
        ComparatorWrapper cw = new ComparatorWrapper(c);
        Arrays.sort(a, p, r + 1, cw);
    }

}
