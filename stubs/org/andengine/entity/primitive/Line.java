/*
 * Stand-in for AndEngine's Line (GLES2 API): its position is its first end. Nothing is drawn, so
 * the second end and the width are taken and not kept.
 */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Entity {
    public Line(final float pX1, final float pY1, final float pX2, final float pY2, final VertexBufferObjectManager pVertexBufferObjectManager) {
        setPosition(pX1, pY1, pX2, pY2);
    }

    public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
        setPosition(pX1, pY1);
    }

    public void setLineWidth(final float pLineWidth) {
    }
}
