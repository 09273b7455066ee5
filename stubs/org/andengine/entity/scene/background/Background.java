/*
 * Stand-in for AndEngine's Background (GLES2 API): the clear colour of a scene. Nothing is drawn.
 */
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
    private final Color mColor;

    public Background(final float pRed, final float pGreen, final float pBlue) {
        mColor = new Color(pRed, pGreen, pBlue);
    }
}
