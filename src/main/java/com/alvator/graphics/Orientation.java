/*
 * Names the four quarter-turn orientations and finds the turn that undoes a given one.
 */
package com.alvator.graphics;

/**
 * The four orientations of a baseline or a glyph, each a quarter turn further than the last; the
 * id is the number of quarter turns.
 */
public enum Orientation {

    ANGLE_0(0),
    ANGLE_90(1),
    ANGLE_180(2),
    ANGLE_270(3);

    private Orientation(int id) {
        m_Id = (byte) id;
    }

    public byte getId() {
        return m_Id;
    }

    /**
     * The turn that undoes this one: 90 and 270 swap, 0 and 180 stay.
     */
    public static Orientation inverse(Orientation orientation) {
        // Index equals id because values() keeps the declared order; (4 - id) % 4 maps 1 to 3, 3
        // to 1, 2 to 2, and 0 to 4 % 4 = 0.
        return values()[(4 - orientation.m_Id) % 4];
    }

    private final byte m_Id;

}
