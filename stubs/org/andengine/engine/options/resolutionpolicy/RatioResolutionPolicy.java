/*
 * Stand-in for AndEngine's RatioResolutionPolicy (GLES2 API): the stand-in's view fills its window
 * and touches are scaled to the camera, so the ratio is not needed.
 */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
    public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
    }
}
