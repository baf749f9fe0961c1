/*
 * Holds a set of integers as a list of single values, inclusive ranges and open-ended bounds, and
 * answers membership by checking each in turn. The text constructor parses comma-separated items:
 * "7" is one value, "3-5" the range 3 to 5, "10-" every value from 10 up and "-4" every value up
 * to 4. For example "1, 3-5, 10-" contains 1, 4 and 12 but not 2 or 9. Items can also be added one
 * at a time after construction.
 */
package com.alvator.util;

import java.util.ArrayList;
import java.util.List;

public class IntRange {

    private interface IRange {
        boolean contains(int i);
    }

    public IntRange() {
    }

    /**
     * Blank or whitespace-only text leaves the set empty. A leading dash is always read as an
     * upper bound, so "-4" never means minus four and "-3-5" fails, as does an empty item such as
     * the middle of "1,,2"; these throw NumberFormatException from Integer.parseInt.
     */
    public IntRange(String text) {
        text = text.trim();
        if (text.length() > 0) {
            String vals[] = text.split(",");
            for (int j = 0; j < vals.length; ++j) {
                vals[j] = vals[j].trim();
                int dash = vals[j].indexOf("-");
                if (dash >= 0) {
                    if (dash == 0) {
                        vals[j] = vals[j].substring(1).trim();
                        addLTE(Integer.parseInt(vals[j]));
                    } else if (dash == vals[j].length() - 1) {
                        vals[j] = vals[j].substring(0, vals[j].length() - 1).trim();
                        addGTE(Integer.parseInt(vals[j]));
                    } else {
                        int start = Integer.parseInt(vals[j].substring(0, dash).trim());
                        int end   = Integer.parseInt(vals[j].substring(dash + 1).trim());
                        addRange(start, end);
                    }
                } else {
                    add(Integer.parseInt(vals[j]));
                }
            }
        }
    }

    /**
     * The set is the union of its entries, so an empty set contains nothing and overlapping or
     * repeated entries are harmless.
     */
    public boolean contains(int i) {
        for (IRange r : m_Ranges) {
            if (r.contains(i)) {
                return true;
            }
        }
        return false;
    }

    public void add(int i) {
        m_Ranges.add(new Value(i));
    }

    public void addGTE(int i) {
        m_Ranges.add(new GTE(i));
    }

    public void addLTE(int i) {
        m_Ranges.add(new LTE(i));
    }

    /**
     * Both bounds are inclusive; with min greater than max the range matches nothing.
     */
    public void addRange(int min, int max) {
        m_Ranges.add(new Range(min, max));
    }

    private static class Value implements IRange {

        public Value(int v) {
            m_Value = v;
        }

        public boolean contains(int test) {
            return test == m_Value;
        }

        private final int m_Value;

    }

    private static class GTE implements IRange {

        public GTE(int v) {
            m_Value = v;
        }

        public boolean contains(int test) {
            return test >= m_Value;
        }

        private final int m_Value;

    }

    private static class LTE implements IRange {

        public LTE(int v) {
            m_Value = v;
        }

        public boolean contains(int test) {
            return test <= m_Value;
        }

        private final int m_Value;

    }

    private static class Range implements IRange {

        public Range(int lo, int hi) {
            m_Min = lo;
            m_Max = hi;
        }

        public boolean contains(int test) {
            return test >= m_Min && test <= m_Max;
        }

        private final int m_Min;
        private final int m_Max;

    }

    /**
     * Field initializers run before any constructor body, so the list exists by the time the text
     * constructor adds to it.
     */
    private List<IRange> m_Ranges = new ArrayList<IRange>();

}
