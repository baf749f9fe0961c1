/*
 * Orders polygons for back-to-front drawing by depth. compare always evaluates a pair with the
 * lower-serial polygon first and negates the result when it swaps them. comparePolygons decides
 * first by non-overlapping Z ranges, and otherwise by which side of one polygon's plane the
 * other's view points lie on. The nested PolygonSorter builds its ordered list by insertion,
 * calling a private comparator instance for each element already placed.
 */
package com.alvator.limn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class PolygonComparator implements Comparator<IndexingPolygon>, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public int compare(IndexingPolygon p1, IndexingPolygon p2) {
        // Identical references return 0 before any geometry is examined.
        if (p1 == p2) return 0;
        int c = 0;
        // When serials differ, compare(a, b) equals -compare(b, a). Equal serials take the swapped
        // branch.
        if (p1.getSerial() < p2.getSerial()) {
            c = comparePolygons(p1, p2);
        } else {
            c = -1 * comparePolygons(p2, p1);
        }
        return c;
    }

    public int comparePolygons(IndexingPolygon p1, IndexingPolygon p2) {
        RangeD zr1 = p1.getZRange();
        RangeD zr2 = p2.getZRange();
        
        // intersects is strict, so ranges that only touch count as disjoint: zr1 {0->1} and zr2
        // {1->2} return -1 here.
        if (!zr1.intersects(zr2)) {
            return (zr1.min < zr2.min) ? -1 : 1;
        }
        
        // polygons intersect in Z
        Plane p = p1.getPlane();
        // Gives -1 when p2's off-plane points all lie behind p1's plane and 1 when they all lie in
        // front. It gives 0 when they straddle the plane or all lie within 1e-5 of it.
        int side = getSide(p, p2.getViewPoints());
        
        if (side < 0) return -1;
        if (side > 0) return 1;
        
        p = p2.getPlane();
        // Falls back to p2's plane when p1's plane cannot split them; p1 in front of p2's plane
        // means p1 comes after p2, so the sign is flipped.
        return -getSide(p, p1.getViewPoints());
    }

    /**
     * Points within 1e-5 of the plane are ignored. An empty point set, or one lying wholly on the
     * plane, yields 0, the same as a straddling set.
     */
    private int getSide(Plane p, ArrayOf3dPoints pts) {
        int front = 0;
        int behind = 0;

        for (int i = 0; i < pts.npoints; i++) {
            double sd = p.getSide(pts.x[i], pts.y[i], pts.z[i]);
            if (sd < -1e-5) {
                behind++;
            } else if (sd > 1e-5) {
                front++;
            }
        }

        if (behind > 0 && front == 0)
            return -1;
        else if (front > 0 && behind == 0)
            return 1;
        else
            return 0;
    }
    
    /**
     * Keeps one list across calls. apply appends to whatever add already placed and returns that
     * same list instance.
     */
    public static class PolygonSorter {
        public List<IndexingPolygon> apply(List<IndexingPolygon> l) {
            for (IndexingPolygon p : l) {
                add(p);
            }
            return m_Polygons;
        }
        
        public void add(IndexingPolygon p) {
            int pos = determinePos(p);
            m_Polygons.add(pos, p);
        }
        
        public List<IndexingPolygon> getList() {
            return m_Polygons;
        }
        
        /**
         * Scans every element and keeps the index just after the last element that p compares
         * greater than. With results [>0, <=0, >0, <=0] the position is 3, and with none greater
         * it is 0.
         */
        private int determinePos(IndexingPolygon p) {
            int pos = 0;
            
            for (int i = 0; i < m_Polygons.size(); i++) {
                IndexingPolygon e = m_Polygons.get(i);
                if (m_PC.compare(p, e) > 0) {
                    pos = i + 1;
                }
            }
            
            return pos;
        }
        
        private List<IndexingPolygon> m_Polygons = new ArrayList<>();
        private PolygonComparator m_PC = new PolygonComparator();
    }
}
