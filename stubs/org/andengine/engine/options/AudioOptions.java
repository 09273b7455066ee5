/*
 * Stand-in for AndEngine's AudioOptions (GLES2 API): sounds always load here, so the switches
 * change nothing.
 */
package org.andengine.engine.options;

public class AudioOptions {
    public void setNeedsSound(final boolean pNeedsSound) {
    }

    public void setNeedsMusic(final boolean pNeedsMusic) {
    }
}
