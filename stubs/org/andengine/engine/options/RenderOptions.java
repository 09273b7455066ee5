/*
 * Stand-in for AndEngine's RenderOptions (GLES2 API): nothing renders here, so the options are
 * only kept.
 */
package org.andengine.engine.options;

public class RenderOptions {
    private boolean mMultiSampling;
    private boolean mDithering;

    public void setMultiSampling(final boolean pMultiSampling) {
        mMultiSampling = pMultiSampling;
    }

    public void setDithering(final boolean pDithering) {
        mDithering = pDithering;
    }
}
