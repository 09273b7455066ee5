/*
 * Stand-in for AndEngine's LineCollisionChecker (GLES2 API): whether two segments cross.
 */
package org.andengine.util.algorithm.collision;

public final class LineCollisionChecker {
    private LineCollisionChecker() {
    }

    /** True when segment (x1,y1)-(x2,y2) and segment (x3,y3)-(x4,y4) share a point. */
    public static boolean checkLineCollision(final float pX1, final float pY1, final float pX2, final float pY2, final float pX3, final float pY3, final float pX4, final float pY4) {
        final float d1 = side(pX3, pY3, pX4, pY4, pX1, pY1);
        final float d2 = side(pX3, pY3, pX4, pY4, pX2, pY2);
        final float d3 = side(pX1, pY1, pX2, pY2, pX3, pY3);
        final float d4 = side(pX1, pY1, pX2, pY2, pX4, pY4);
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return true;
        }
        return (d1 == 0 && within(pX3, pY3, pX4, pY4, pX1, pY1))
                || (d2 == 0 && within(pX3, pY3, pX4, pY4, pX2, pY2))
                || (d3 == 0 && within(pX1, pY1, pX2, pY2, pX3, pY3))
                || (d4 == 0 && within(pX1, pY1, pX2, pY2, pX4, pY4));
    }

    /** Cross product: which side of the line a-b the point p lies on, 0 when on it. */
    private static float side(final float pAX, final float pAY, final float pBX, final float pBY, final float pX, final float pY) {
        return (pBX - pAX) * (pY - pAY) - (pBY - pAY) * (pX - pAX);
    }

    /** Whether p, already known to be on the line a-b, lies between a and b. */
    private static boolean within(final float pAX, final float pAY, final float pBX, final float pBY, final float pX, final float pY) {
        return Math.min(pAX, pBX) <= pX && pX <= Math.max(pAX, pBX) && Math.min(pAY, pBY) <= pY && pY <= Math.max(pAY, pBY);
    }
}
