/*
 * Builds Polyhedron shapes from fixed vertex tables or computed coordinates. The shapes are cubes,
 * a flat sheet, boxes, and strips that trace a series of values. Every face is a RenderedPolygon
 * of four indices into the shape's shared point array, and all faces share the given color. The
 * cube builders copy a row-per-vertex table into separate x, y and z arrays, then pair it with
 * CUBE_SIDES.
 */
package com.alvator.limn;

public class Primitives {
    /**
     * The vertices span -1 to 1 on each axis, so the cube has side 2 and is centred on the origin.
     * Face ids are "0" to "5", in CUBE_SIDES order.
     */
    public static Polyhedron cube(ShadedColor color) {
        double x[] = new double[CUBE_PTS.length];
        double y[] = new double[CUBE_PTS.length];
        double z[] = new double[CUBE_PTS.length];

        for (int i = 0; i < x.length; i++) {
            x[i] = CUBE_PTS[i][0];
            y[i] = CUBE_PTS[i][1];
            z[i] = CUBE_PTS[i][2];
        }

        ArrayOf3dPoints pts = new ArrayOf3dPoints(x, y, z, x.length);
        IndexingPolygon[] polys = new IndexingPolygon[CUBE_SIDES.length];

        for (int i = 0; i < polys.length; i++) {
            polys[i] = new RenderedPolygon(CUBE_SIDES[i], color);
            polys[i].setId(String.valueOf(i)); 
        }

        return new Polyhedron(pts, polys);
    }

    /**
     * Builds the same geometry and ids as cube, from the same tables.
     */
    public static Polyhedron renderedCube(ShadedColor color) {
        double x[] = new double[CUBE_PTS.length];
        double y[] = new double[CUBE_PTS.length];
        double z[] = new double[CUBE_PTS.length];

        for (int i = 0; i < x.length; i++) {
            x[i] = CUBE_PTS[i][0];
            y[i] = CUBE_PTS[i][1];
            z[i] = CUBE_PTS[i][2];
        }

        ArrayOf3dPoints pts = new ArrayOf3dPoints(x, y, z, x.length);
        IndexingPolygon[] polys = new IndexingPolygon[CUBE_SIDES.length];

        for (int i = 0; i < polys.length; i++) {
            polys[i] = new RenderedPolygon(CUBE_SIDES[i], color);
            polys[i].setId(String.valueOf(i));
        }

        return new Polyhedron(pts, polys);
    }

    /**
     * A unit square in the z = 0 plane. Its corners go (0,0), (0,1), (1,1), (1,0), and its single
     * face has id "0".
     */
    public static Polyhedron renderedSheet(ShadedColor color) {
        double x[] = new double[4];
        double y[] = new double[4];
        double z[] = new double[4];

        x[0] = 0;
        y[0] = 0;
        z[0] = 0;
        x[1] = 0;
        y[1] = 1;
        z[1] = 0;
        x[2] = 1;
        y[2] = 1;
        z[2] = 0;
        x[3] = 1;
        y[3] = 0;
        z[3] = 0;

        ArrayOf3dPoints pts = new ArrayOf3dPoints(x, y, z, 4);   
        IndexingPolygon[] polys = new IndexingPolygon[1];

        polys[0] = new RenderedPolygon("0", new int[] {0, 1, 2, 3}, color);

        return new Polyhedron(pts, polys);
    }

    /**
     * Same face layout as cube, but the vertices span 0 to 1 on each axis, with a corner at the
     * origin.
     */
    public static Polyhedron renderedCubeOrigin(ShadedColor color) {
        double x[] = new double[CUBE_ORIGIN_PTS.length];
        double y[] = new double[CUBE_ORIGIN_PTS.length];
        double z[] = new double[CUBE_ORIGIN_PTS.length];

        for (int i = 0; i < x.length; i++) {
            x[i] = CUBE_ORIGIN_PTS[i][0];
            y[i] = CUBE_ORIGIN_PTS[i][1];
            z[i] = CUBE_ORIGIN_PTS[i][2];
        }

        ArrayOf3dPoints pts = new ArrayOf3dPoints(x, y, z, x.length);
        IndexingPolygon[] polys = new IndexingPolygon[CUBE_SIDES.length];

        for (int i = 0; i < polys.length; i++) {
            polys[i] = new RenderedPolygon(CUBE_SIDES[i], color);
            polys[i].setId(String.valueOf(i));
        }

        return new Polyhedron(pts, polys);
    }

    /**
     * Spans 0..width, 0..height and 0..depth. Vertices 0-3 form the z = 0 rectangle and 4-7 the z
     * = depth rectangle, with vertex i+4 directly behind vertex i. Faces 0-3 are the side walls
     * and face 4 is the z = 0 end, listed in reverse. Face 5 is the z = depth end. No ids are set.
     */
    public static Polyhedron renderedBox(int width, int height, int depth, ShadedColor color) {
        double x[] = new double[8];
        double y[] = new double[8];
        double z[] = new double[8];

        x[0] = 0;
        y[0] = 0;
        z[0] = 0;
        x[1] = 0;
        y[1] = height;
        z[1] = 0;
        x[2] = width;
        y[2] = height;
        z[2] = 0;
        x[3] = width;
        y[3] = 0;
        z[3] = 0;

        x[4] = 0;
        y[4] = 0;
        z[4] = depth;
        x[5] = 0;
        y[5] = height;
        z[5] = depth;
        x[6] = width;
        y[6] = height;
        z[6] = depth;
        x[7] = width;
        y[7] = 0;
        z[7] = depth;

        ArrayOf3dPoints pts = new ArrayOf3dPoints(x, y, z, 8);   
        IndexingPolygon[] polys = new IndexingPolygon[6];

        polys[0] = new RenderedPolygon(new int[] {0, 1, 5, 4}, color);
        polys[1] = new RenderedPolygon(new int[] {1, 2, 6, 5}, color);
        polys[2] = new RenderedPolygon(new int[] {2, 3, 7, 6}, color);
        polys[3] = new RenderedPolygon(new int[] {3, 0, 4, 7}, color);
        polys[4] = new RenderedPolygon(new int[] {2, 1, 0, 3}, color);
        polys[5] = new RenderedPolygon(new int[] {4, 5, 6, 7}, color);

        return new Polyhedron(pts, polys);
    }

    /**
     * A 200 by 200 slab, 2 units deep.
     */
    public static Polyhedron renderedSide(ShadedColor color) {
        return renderedBox(200, 200, 2, color);
    }

    /**
     * Each value gets a four-point cross-section at x = i * xspace, spanning value ± width/2 in y
     * and ±spread/2 in z. For vals {10}, width 4 and spread 6, the points are (0,8,3), (0,12,3),
     * (0,12,-3), (0,8,-3). Each pair of neighbouring cross-sections is joined by four side faces,
     * and two caps close the ends.
     */
    public static Polyhedron renderedValue(double vals[], int spread, int width, int xspace, ShadedColor color) {
        double x[] = new double[vals.length * 4];
        double y[] = new double[vals.length * 4];
        double z[] = new double[vals.length * 4];

        int strt = 0;
        double hwidth = width / 2.0;
        double hspread = spread / 2.0;
        for (int i = 0, j = 0; i < vals.length; i++, j += 4) {
            x[j] = strt;
            x[j + 1] = strt;
            x[j + 2] = strt;
            x[j + 3] = strt;
            strt += xspace;

            y[j] = vals[i] - hwidth;
            y[j + 1] = vals[i] + hwidth;
            y[j + 2] = vals[i] + hwidth;
            y[j + 3] = vals[i] - hwidth;

            z[j] = hspread;
            z[j + 1] = hspread;
            z[j + 2] = -hspread;
            z[j + 3] = -hspread;
        }

        ArrayOf3dPoints pts = new ArrayOf3dPoints(x, y, z, x.length);   
        // There are four faces per gap between values plus two caps, so 4(n-1) + 2 = 4n - 2 =
        // x.length - 2. An empty vals array gives a length of -2, and allocation throws
        // NegativeArraySizeException.
        IndexingPolygon[] polys = new IndexingPolygon[x.length - 2];

        // ppos is both the first face slot and the first vertex index of cross-section i, since
        // both advance by 4. Faces also use ppos+4 to ppos+7 from the next section, so the loop
        // stops one short of vals.length. Ids look like "0-0" and "4-2".
        for (int i = 0, ppos = 0; i < vals.length - 1; i++, ppos += 4) {
            polys[ppos] = new RenderedPolygon(ppos + "-0", new int[] {ppos, ppos + 1, ppos + 5, ppos + 4}, color);
            polys[ppos + 1] = new RenderedPolygon(ppos + "-1", new int[] {ppos + 1, ppos + 2, ppos + 6, ppos + 5}, color);
            polys[ppos + 2] = new RenderedPolygon(ppos + "-2", new int[] {ppos + 2, ppos + 3, ppos + 7, ppos + 6}, color);
            polys[ppos + 3] = new RenderedPolygon(ppos + "-3", new int[] {ppos + 3, ppos, ppos + 4, ppos + 7}, color);
        }

        // The caps use the first and last four points. With one value the loop body is skipped and
        // polys holds only these two caps over the same four points: {0,3,2,1} and {3,0,1,2}.
        polys[polys.length - 2] = new RenderedPolygon("start", new int[] {0, 3, 2, 1}, color);
        polys[polys.length - 1] = new RenderedPolygon("end", new int[] {x.length - 1, x.length - 4, x.length - 3, x.length - 2}, color);

        return new Polyhedron(pts, polys);
    }
    
    /**
     * Builds one segment of the renderedValue strip, between x = strt and strt + xspace. Its ends
     * are centred on startValue and endValue, and it uses renderedBox's face layout with no ids.
     */
    public static Polyhedron buildValue(double startValue, double endValue, int spread, int width, int strt, int xspace, ShadedColor color) {
        double x[] = new double[8];
        double y[] = new double[8];
        double z[] = new double[8];

        double hwidth = width / 2.0;
        double hspread = spread / 2.0;

        x[3] = x[2] = x[1] = x[0] = strt;
        x[7] = x[6] = x[5] = x[4] = strt + xspace;
        
        y[0] = startValue - hwidth;
        y[1] = startValue + hwidth;
        y[2] = startValue + hwidth;
        y[3] = startValue - hwidth;
        y[4] = endValue - hwidth;
        y[5] = endValue + hwidth ;
        y[6] = endValue + hwidth;
        y[7] = endValue - hwidth;

        z[0] = hspread;
        z[1] = hspread;
        z[2] = -hspread;
        z[3] = -hspread;
        z[4] = hspread;
        z[5] = hspread;
        z[6] = -hspread;
        z[7] = -hspread;

        ArrayOf3dPoints pts = new ArrayOf3dPoints(x, y, z, x.length);   
        IndexingPolygon[] polys = new IndexingPolygon[6];
        
        polys[0] = new RenderedPolygon(new int[] {0, 1, 5, 4}, color);
        polys[1] = new RenderedPolygon(new int[] {1, 2, 6, 5}, color);
        polys[2] = new RenderedPolygon(new int[] {2, 3, 7, 6}, color);
        polys[3] = new RenderedPolygon(new int[] {3, 0, 4, 7}, color);
        polys[4] = new RenderedPolygon(new int[] {2, 1, 0, 3}, color);
        polys[5] = new RenderedPolygon(new int[] {4, 5, 6, 7}, color);

        return new Polyhedron(pts, polys);
    }

    /**
     * Vertices 0-3 lie at z = 1 and 4-7 at z = 0, with vertex i+4 having the same x and y as
     * vertex i.
     */
    final static double CUBE_ORIGIN_PTS[][] = new double[][] {
            {1, 1, 1, },
            {0, 1, 1, },
            {0, 0, 1, },
            {1, 0, 1, },
            {1, 1, 0, },
            {0, 1, 0, },
            {0, 0, 0, },
            {1, 0, 0, }
    };

    /**
     * Same vertex order as CUBE_ORIGIN_PTS, but each coordinate is -1 or 1.
     */
    final static double CUBE_PTS[][] = new double[][] {
            {1, 1, 1, },
            {-1, 1, 1, },
            {-1, -1, 1, },
            {1, -1, 1, },
            {1, 1, -1, },
            {-1, 1, -1, },
            {-1, -1, -1, },
            {1, -1, -1, }
    };

    final static double SIDE_PTS[][] = new double[][] {
            {100, 100, 1, },
            {-100, 100, 1, },
            {-100, -100, 1, },
            {100, -100, 1, },
            {100, 100, -1, },
            {-100, 100, -1, },
            {-100, -100, -1, },
            {100, -100, -1, },
    };

    /**
     * Each row lists four vertex indices for a table in the cube vertex order above. Row 0 uses
     * vertices 0-3 (z = 1 in CUBE_PTS) and row 5 uses vertices 4-7.
     */
    final static int CUBE_SIDES[][] = new int[][] {
            {2, 1, 0, 3},
            {2, 3, 7, 6},
            {3, 0, 4, 7},
            {0, 1, 5, 4},
            {1, 2, 6, 5},
            {7, 4, 5, 6}
    };
}
