/*
 * Walks the set bits of a BitSet in ascending order, always holding the next index one step ahead.
 */
package com.alvator.util;

import java.util.BitSet;

/**
 * BitSetIterator iterates through the set bits of a BitSet.
 */
public final class BitSetIterator {

    public BitSetIterator(BitSet bitSet) {
        assert bitSet != null;
        m_Bits = bitSet;
        advance();
    }

    public boolean hasNext() {
        return m_Next >= 0;
    }

    public int next() {
        int next = m_Next;
        advance();
        return next;
    }

    private void advance() {
        // Searching from m_Next + 1 starts at bit 0 on the first call, since m_Next begins at -1;
        // nextSetBit returns -1 once no set bit remains, which ends hasNext.
        m_Next = m_Bits.nextSetBit(m_Next + 1);
    }

    private final BitSet m_Bits;

    private int m_Next = -1;

}
