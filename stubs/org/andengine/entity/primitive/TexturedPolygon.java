/*
 * Stand-in for the textured polygon entity that the game builds on AndEngine (GLES2 API): it keeps
 * how many vertices to draw from the array that the game fills (x, y, packed colour, u, v per
 * vertex), and its vertex buffer object. Nothing is drawn.
 */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TexturedPolygon extends Entity {
    private static final int VERTEX_SIZE = 5;

    public int mVertexCountToDraw;
    private final VertexBufferObject mVertexBufferObject;

    public TexturedPolygon(final float pX, final float pY, final float[] pBufferData, final float pScale, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType) {
        super(pX, pY);
        setScale(pScale);
        mVertexCountToDraw = pBufferData.length / VERTEX_SIZE;
        mVertexBufferObject = new VertexBufferObject();
    }

    public VertexBufferObject getVertexBufferObject() {
        return mVertexBufferObject;
    }
}
