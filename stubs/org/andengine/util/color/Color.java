/*
 * Stand-in for AndEngine's Color (GLES2 API): red, green, blue and alpha from 0 to 1, packed as
 * ABGR (alpha in the top byte, then blue, green, red) into an int or the float of the same bits.
 */
package org.andengine.util.color;

public class Color {
    public static final Color WHITE = new Color(1, 1, 1);
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color RED = new Color(1, 0, 0);
    public static final Color GREEN = new Color(0, 1, 0);
    public static final float WHITE_ABGR_PACKED_FLOAT = WHITE.getABGRPackedFloat();
    public static final float RED_ABGR_PACKED_FLOAT = RED.getABGRPackedFloat();

    private float mRed;
    private float mGreen;
    private float mBlue;
    private float mAlpha;

    public Color(final float pRed, final float pGreen, final float pBlue) {
        this(pRed, pGreen, pBlue, 1);
    }

    public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        set(pRed, pGreen, pBlue, pAlpha);
    }

    public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
        mAlpha = pAlpha;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public int getABGRPackedInt() {
        return channel(mAlpha) << 24 | channel(mBlue) << 16 | channel(mGreen) << 8 | channel(mRed);
    }

    public float getABGRPackedFloat() {
        return Float.intBitsToFloat(getABGRPackedInt());
    }

    private static int channel(final float pValue) {
        return (int) (Math.max(0, Math.min(1, pValue)) * 255 + 0.5f);
    }
}
