/*
 * A cog that runs the base Cog update each frame, then turns red while the game's held object is a
 * Chains or SmallBand and white otherwise, including when nothing is held.
 */
package com.brinovia.gearsoftime;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class GeneralCog extends Cog {

    public GeneralCog(float pX, float pY, ITextureRegion[] pTex, VertexBufferObjectManager pVert) {
        super(pX, pY, pTex, pVert);
    }

    @Override
    public void Update(float t) {
        super.Update(t);
        if (MainActivity.mGame.mCog != null) {

            Class c = MainActivity.mGame.mCog.getClass();
            // The comparison is on the exact class, so a subclass of Chains or SmallBand would
            // leave this cog white.
            if (c == Chains.class || c == SmallBand.class) {
                setColor(1,0,0);
            }
            else {
                setColor(1,1,1);
            }
        }
        else {
            setColor(1,1,1);
        }
    }
}
