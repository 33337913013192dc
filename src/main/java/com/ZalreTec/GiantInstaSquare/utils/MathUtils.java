/*
 * Tests whether a point lies inside a triangle by checking that it sits on the same side of all
 * three edges.
 */
package com.ZalreTec.GiantInstaSquare.utils;

import android.graphics.PointF;

public class MathUtils {
    public static boolean pointInTriangle(PointF point, PointF v1, PointF v2, PointF v3) {
        boolean b1, b2, b3;

        // E.g. triangle (0,0),(1,0),(0,1) with point (0.25,0.25) gives 0.25, 0.5 and 0.25, all
        // non-negative, so the point is inside; zero counts as non-negative.
        b1 = crossProduct(point, v1, v2) < 0.0f;
        b2 = crossProduct(point, v2, v3) < 0.0f;
        b3 = crossProduct(point, v3, v1) < 0.0f;

        return ((b1 == b2) && (b2 == b3) );
    }

    private static float crossProduct(PointF p1, PointF p2, PointF p3) {
        return crossProduct(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
    }

    private static float crossProduct(float x1, float y1, float x2, float y2, float x3, float y3) {
        return (x1 - x3) * (y2 - y3) - (x2 - x3) * (y1 - y3);
    }
}
