/*
 * Stand-in for AndEngine's Font (GLES2 API): measures text with an android.graphics.Paint of its
 * typeface and size. No glyphs are rendered.
 */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font implements IFont {
    private final Paint mPaint = new Paint();

    public Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColorARGBPackedInt) {
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColorARGBPackedInt);
    }

    @Override
    public void load() {
    }

    @Override
    public synchronized float getLineHeight() {
        final Paint.FontMetricsInt metrics = mPaint.getFontMetricsInt();
        return Math.max(metrics.descent - metrics.ascent, mPaint.getTextSize());
    }

    @Override
    public synchronized float measureText(final String pText) {
        return mPaint.measureText(pText);
    }
}
