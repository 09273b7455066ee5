/*
 * Stand-in for AndEngine's RatioResolutionPolicy (GLES2 API): the aspect ratio to keep. The
 * stand-in's view fills its window and touches are scaled to the camera.
 */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
    private final float mRatio;

    public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
        mRatio = pWidthRatio / pHeightRatio;
    }
}
