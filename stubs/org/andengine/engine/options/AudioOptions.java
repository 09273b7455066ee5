/*
 * Stand-in for AndEngine's AudioOptions (GLES2 API).
 */
package org.andengine.engine.options;

public class AudioOptions {
    private boolean mNeedsSound;
    private boolean mNeedsMusic;

    public void setNeedsSound(final boolean pNeedsSound) {
        mNeedsSound = pNeedsSound;
    }

    public void setNeedsMusic(final boolean pNeedsMusic) {
        mNeedsMusic = pNeedsMusic;
    }
}
