/*
 * Collects spans and the offsets where formatting may change. Each span adds its start, and the
 * offset just past its stop, to a sorted set, so getBreaks returns unique offsets in ascending
 * order: spans 3-7 and 5-7 give 3, 5 and 8.
 */
package com.alvator.graphics.font;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SpanHolder {
    public void addSpan(Span span) {
        m_Spans.add(span);
        m_Breaks.add(span.getStart());
        m_Breaks.add(span.getStop() + 1);
    }

    /**
     * Scans in insertion order; every overlapping span that covers the position is returned.
     */
    public Span[] getSpans(int position) {
        List<Span> list = new ArrayList<Span>();

        for (Span span : m_Spans)
            if (span.contains(position))
                list.add(span);

        Span[] spans = new Span[list.size()];
        list.toArray(spans);
        return spans;
    }

    public int[] getBreaks() {
        int[] breaks = new int[m_Breaks.size()];
        Iterator<Integer> itr = m_Breaks.iterator();
        int i = 0;
        while (itr.hasNext())
            breaks[i++] = itr.next();
        return breaks;
    }

    private List<Span> m_Spans = new ArrayList<Span>();
    private Set<Integer> m_Breaks = new TreeSet<Integer>();
}
