/*
 * Stand-in for AndEngine's Line (GLES2 API): keeps its two ends and its width. Nothing is drawn.
 */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Entity {
    private float mX2;
    private float mY2;
    private float mLineWidth = 1;

    public Line(final float pX1, final float pY1, final float pX2, final float pY2, final VertexBufferObjectManager pVertexBufferObjectManager) {
        setPosition(pX1, pY1, pX2, pY2);
    }

    public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
        setPosition(pX1, pY1);
        mX2 = pX2;
        mY2 = pY2;
    }

    public void setLineWidth(final float pLineWidth) {
        mLineWidth = pLineWidth;
    }
}
