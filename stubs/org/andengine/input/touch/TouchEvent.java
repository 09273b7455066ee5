/*
 * Stand-in for AndEngine's TouchEvent (GLES2 API): a touch in scene coordinates.
 */
package org.andengine.input.touch;

/**
 * A touch here keeps only its scene point and one of three actions; AndEngine's pointer id and
 * cancel action are absent, so separate fingers cannot be told apart.
 */
public class TouchEvent {
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_MOVE = 2;

    private final int mAction;
    private float mX;
    private float mY;

    public TouchEvent(final float pX, final float pY, final int pAction) {
        mX = pX;
        mY = pY;
        mAction = pAction;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public boolean isActionDown() {
        return mAction == ACTION_DOWN;
    }

    public boolean isActionUp() {
        return mAction == ACTION_UP;
    }

    public boolean isActionMove() {
        return mAction == ACTION_MOVE;
    }

    public void offset(final float pDeltaX, final float pDeltaY) {
        mX += pDeltaX;
        mY += pDeltaY;
    }
}
