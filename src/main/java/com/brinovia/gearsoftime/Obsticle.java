/*
 * An obstacle cog with a random starting rotation that registers itself in mGame.Obsticles and
 * keeps a separate overlay sprite in step with itself.
 */
package com.brinovia.gearsoftime;

import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

import org.andengine.opengl.texture.region.ITextureRegion;

class Obsticle extends Cog
{
    public Obsticle(float pX, float pY, ITextureRegion[] tex)
    {
        super(pX, pY, tex, MainActivity.mainAcc.getVertexBufferObjectManager());

        MainActivity.mGame.Obsticles.add(this);
        setRotation(360 * new Random().nextFloat());
    }

    @Override
    public void Update(float pElapsedTime)
    {
        // Replaces Cog.Update without calling it. It copies position, alpha, scale and visibility
        // to the overlay and turns the overlay to face Light, plus 90 degrees.
        overlay.setX(getX()); overlay.setY(getY());
        overlay.setAlpha(getAlpha());
        overlay.setScale(getScaleX());
        overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
        overlay.setVisible(isVisible());

        if (MainActivity.mGame.mCog != null)
        {
            Class c = MainActivity.mGame.mCog.getClass();

            // Turns red while a chain or small band is held.
            if (c == Chains.class || c == SmallBand.class)
            {
                setColor(1, 0, 0);
            }
            else
            {
                setColor(1, 1, 1);
            }
        }
        else
        {
            setColor(1, 1, 1);
        }
    }

    @Override
    public void dispose()
    {
        MainActivity.mGame.Obsticles.remove(this);
        super.dispose();
    }
}
