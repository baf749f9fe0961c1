/*
 * Wraps a private copy of a byte array that callers read by index, with package access to the
 * array itself.
 */
package com.alvator.glint;

/**
 * An unmodifiable array of bytes: a marker, a recorded page, or one orientation id per character.
 */
public final class ConstBytes {

    /**
     * The bytes are copied, so later changes to the caller's array have no effect.
     */
    public ConstBytes(byte[] bytes) {
        m_Bytes = bytes.clone();
    }

    public byte get(int index) {
        return m_Bytes[index];
    }

    public int length() {
        return m_Bytes.length;
    }

    /**
     * The bytes themselves, for the readers and writers of this package, which do not change them.
     */
    byte[] bytes() {
        // Returns the held array without copying, so package code must not write into it.
        return m_Bytes;
    }

    private final byte[] m_Bytes;

}
