/*
 * Stand-in for AndEngine's Camera (GLES2 API): the part of the scene in view, which touches are
 * mapped into.
 */
package org.andengine.engine.camera;

/**
 * Stores the view's minimum corner and fixed size; setCenter moves that corner by half the size.
 */
public class Camera {
    private float mXMin;
    private float mYMin;
    private final float mWidth;
    private final float mHeight;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mXMin = pX;
        mYMin = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getCenterX() {
        return mXMin + mWidth * 0.5f;
    }

    public float getCenterY() {
        return mYMin + mHeight * 0.5f;
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        mXMin = pCenterX - mWidth * 0.5f;
        mYMin = pCenterY - mHeight * 0.5f;
    }
}
