/*
 * Stand-in for AndEngine's Background (GLES2 API): the clear colour of a scene, which nothing draws.
 */
package org.andengine.entity.scene.background;

public class Background {
    public Background(final float pRed, final float pGreen, final float pBlue) {
    }
}
