/*
 * Stand-in for AndEngine's RenderOptions (GLES2 API): nothing renders here, so the switches change
 * nothing.
 */
package org.andengine.engine.options;

public class RenderOptions {
    public void setMultiSampling(final boolean pMultiSampling) {
    }

    public void setDithering(final boolean pDithering) {
    }
}
