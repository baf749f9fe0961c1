/*
 * Holds a mutable range of text offsets, inclusive at both ends, tagged with a font and an
 * orientation. Ordering, equality and hashing use only start and stop, so two spans over the same
 * range with different fonts are equal.
 */
package com.alvator.graphics.font;

import com.alvator.graphics.Orientation;

public final class Span implements Comparable<Span> {

    /**
     * Both ends count: a span from 3 to 7 contains 3 and 7.
     */
    public boolean contains(int offset) {
        return m_Start <= offset && m_Stop >= offset;
    }

    @Override
    public int compareTo(Span obj) {
        if (m_Start < obj.m_Start) {
            return -1;
        } else if (m_Start > obj.m_Start) {
            return 1;
        } else if (m_Stop < obj.m_Stop) {
            return -1;
        } else if (m_Stop > obj.m_Stop) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Span))
            return false;
        Span span = (Span) o;
        return m_Start == span.m_Start && m_Stop == span.m_Stop;
    }

    /**
     * Equal spans have equal sums, which keeps hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return (m_Start + m_Stop) << 8;
    }

    /**
     * Start and stop drive equals, hashCode and compareTo, so they should not change while the
     * span is held in a hashed or sorted collection.
     */
    public void setStart(final int start) {
        m_Start = start;
    }

    public void setStop(final int stop) {
        m_Stop = stop;
    }

    public int getStart() {
        return m_Start;
    }

    public int getStop() {
        return m_Stop;
    }

    public void setFont(final Font font) {
        m_Font = font;
    }

    public Font getFont() {
        return m_Font;
    }

    public void setOrientation(final Orientation orientation) {
        m_Orientation = orientation;
    }

    public Orientation getOrientation() {
        return m_Orientation;
    }

    private int m_Start;
    private int m_Stop;
    private Font m_Font;
    private Orientation m_Orientation;
}
