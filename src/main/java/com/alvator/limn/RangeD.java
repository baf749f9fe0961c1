/*
 * A mutable interval of doubles with public bounds. It is grown by add, compared with a strict
 * overlap test, and classifies a value by partition.
 */
package com.alvator.limn;

public class RangeD {
    public double min;
    public double max;

    /**
     * Starts inverted, so the first add sets both bounds to that value.
     */
    public RangeD() {
        min = Integer.MAX_VALUE;
        max = Integer.MIN_VALUE;
    }

    public RangeD(double max) {
        min = 0;
        this.max = max;
    }

    public RangeD(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * A bound within 1e-5 of zero is snapped to exactly 0.
     */
    public void add(double d) {
        min = Math.min(min, d);
        max = Math.max(max, d);
        if (Math.abs(min) < 1e-5) {
            min = 0;
        }
        if (Math.abs(max) < 1e-5) {
            max = 0;
        }
    }

    /**
     * Ranges that share only an endpoint do not intersect, for example {0->1} and {1->2}.
     */
    public boolean intersects(RangeD r) {
        if (min < r.min) {
            return (max > r.min);
        } else {
            return (min < r.max);
        }
    }

    /**
     * Returns -1 when the range lies at or below v, 1 when it lies at or above v, and 0 when v
     * falls strictly inside.
     */
    public int partition(double v) {
        if (max <= v) {
            return -1;
        } else if (min >= v) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "{" + min + "->" + max + "}";
    }
}
