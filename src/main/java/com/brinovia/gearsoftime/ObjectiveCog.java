/*
 * A goal cog that must turn through a signed target angle, with a centre sprite and four progress
 * bulbs beside it and particle streams at the rims it touches. The constructor builds the five
 * sprites from size- and direction-specific textures, and dispose removes them.
 * CorrectDirectionCalc picks green or red particles from the rotation sign and records one
 * emission point per overlapping cog. Update marks completion when rotation reaches the target,
 * emits particles from those points on a timer and fades the bulbs in with progress.
 */
package com.brinovia.gearsoftime;

import android.util.FloatMath;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

class ObjectiveCog extends Cog
{
    public boolean mComplete = false;
    /**
     * True only for the single running Update in which completion is detected; the next running
     * Update clears it.
     */
    public boolean mJustCompleted = false;
    public boolean mCorrectDirection = false;

    /**
     * Signed target rotation; its sign picks left or right textures, and mDirection holds it as +1
     * or -1. It must be nonzero, since zero makes the integer division in the constructor throw
     * ArithmeticException.
     */
    public int mTarget;
    public int mDirection;

    /**
     * Each entry is {x, y, dirX, dirY}: a rim point and a tangent direction signed by
     * mDirectionCalculation.
     */
    private ArrayList<float[]> mParticleVars = new ArrayList<float[]>();
    private float mParticleLimit = 0.075f;
    /**
     * Starting at a random fraction of the interval staggers the first burst between cogs.
     */
    private float mParticleTimer = mParticleLimit * (float) Math.random();
    /**
     * Index 0 is the centre sprite; 1 to 4 are the bulbs, lit in order as progress grows.
     */
    private Sprite[] BulbsAndArrow = new Sprite[5];

    private float redStart, greenStart, blueStart, alphaStart, redEnd, greenEnd, blueEnd, alphaEnd;
    private ITextureRegion mPartTex;
    /**
     * Latch so the completion explosion fires once each time progress reaches 1.
     */
    private boolean mCanExplode = true;

    public ObjectiveCog(float pX, float pY, int pTarget, ITextureRegion[] pTextureRegion)
    {
        super(pX, pY, pTextureRegion, MainActivity.mainAcc.getVertexBufferObjectManager());
        mTarget = pTarget;
        mDirection = mTarget / Math.abs(mTarget);

        float x = mCenterX - getWidth();
        float y = mCenterY - getHeight() * 0.5f;

        ITextureRegion[] textures;
        int[] bulbOffsets;

        // Width selects the texture set: 128 is medium, 64 is small and anything else is large; a
        // negative target uses the left-hand set. Each set has five textures and an offset array
        // of four x,y pairs for the bulbs.
        if (getWidth() == 128)
        {
            x += 10;

            if (mTarget < 0)
            {
                textures = MainActivity.mainAcc.mObjectiveCompMediumL;
                bulbOffsets = MainActivity.MediumGearCoordsLeft;
            }
            else
            {
                textures = MainActivity.mainAcc.mObjectiveCompMediumR;
                bulbOffsets = MainActivity.MediumGearCoordsRight;
            }
        }

        else if (getWidth() == 64)
        {
            y -= 3;
            x += 4;

            if (mTarget < 0)
            {
                textures = MainActivity.mainAcc.mObjectiveCompSmallL;
                bulbOffsets = MainActivity.SmallGearCoordsLeft;
            }
            else
            {
                textures = MainActivity.mainAcc.mObjectiveCompSmallR;
                bulbOffsets = MainActivity.SmallGearCoordsRight;
            }
        }

        else // Large
        {
            x += 69;

            if (mTarget < 0)
            {
                textures = MainActivity.mainAcc.mObjectiveCompLargeL;
                bulbOffsets = MainActivity.LargeGearCoordsLeft;
            }
            else
            {
                textures = MainActivity.mainAcc.mObjectiveCompLargeR;
                bulbOffsets = MainActivity.LargeGearCoordsRight;
            }
        }

        // The sprites are attached to the game scene rather than to the cog, so dispose has to
        // detach them. The centre sprite draws above the bulbs (z 62 over 61).
        Sprite centerSprite =  new Sprite(x, y, textures[0], MainActivity.mainAcc.getVertexBufferObjectManager());
        MainActivity.mGame.attachChild(centerSprite);
        BulbsAndArrow[0] = centerSprite;
        centerSprite.setZIndex(62);

        Sprite bulb1 = new Sprite(bulbOffsets[0] + x, bulbOffsets[1] + y, textures[1], MainActivity.mainAcc.getVertexBufferObjectManager());
        MainActivity.mGame.attachChild(bulb1);
        BulbsAndArrow[1] = bulb1;
        bulb1.setZIndex(61);

        Sprite bulb2 = new Sprite(bulbOffsets[2] + x, bulbOffsets[3] + y, textures[2], MainActivity.mainAcc.getVertexBufferObjectManager());
        MainActivity.mGame.attachChild(bulb2);
        BulbsAndArrow[2] = bulb2;
        bulb2.setZIndex(61);

        Sprite bulb3 = new Sprite(bulbOffsets[4] + x, bulbOffsets[5] + y, textures[3], MainActivity.mainAcc.getVertexBufferObjectManager());
        MainActivity.mGame.attachChild(bulb3);
        BulbsAndArrow[3] = bulb3;
        bulb3.setZIndex(61);

        Sprite bulb4 = new Sprite(bulbOffsets[6] + x, bulbOffsets[7] + y, textures[4], MainActivity.mainAcc.getVertexBufferObjectManager());
        MainActivity.mGame.attachChild(bulb4);
        BulbsAndArrow[4] = bulb4;
        bulb4.setZIndex(61);
    }

    @Override
    public final void dispose()
    {
        // The five sprites are detached and disposed while LockEngine(true) is in effect, before
        // the cog itself is disposed.
        MainActivity.mainAcc.LockEngine(true);
        for (int i = 0; i < 5; i++)
        {
            MainActivity.mGame.detachChild(BulbsAndArrow[i]);
            BulbsAndArrow[i].dispose();
        }
        MainActivity.mainAcc.LockEngine(false);

        super.dispose();
    }

    @Override
    public final void Update(float pElapsedTime)
    {
        super.Update(pElapsedTime);

        if (MainActivity.mGame.mRunning)
        {
            // A cog with zero speed also skips the colour and bulb updates below.
            if (mRotationDirection == 0)
            {
                return; // If speed is 0 then don't update rest
            }

            if (!mComplete)
            {
                // Completion comes once rotation reaches or passes the target, seen as result
                // becoming zero or changing sign. With mTarget -360 (mDirection -1), mRotation
                // -350 gives result -10 and keeps going, while -365 gives +5 and completes.
                float result = mTarget - mRotation;

                // Same test as CorrectDirectionCalc: true when mRotationDirection has the sign of
                // mTarget. For example, target 360 with direction +1 gives 360001 > 360000, while
                // direction -1 gives 359999, which is false.
                mCorrectDirection = Math.abs(mTarget * 1000 + mRotationDirection) > Math.abs(mTarget * 1000);

                if (result == 0 || result / Math.abs(result) != mDirection)
                {
                    mComplete = true;
                    mJustCompleted = true;
                }

                GenerateParticles(pElapsedTime);
            }
            else
            {
                mJustCompleted = false;
            }
        }
        else
        {
            // Stopping the game resets completion and rotation, so progress restarts at zero.
            mComplete = false;
            mRotation = 0;
        }

        if (MainActivity.mGame.mCog != null)
        {
            Class c = MainActivity.mGame.mCog.getClass();

            // Objective cogs turn red whenever a chain or small band is held, whatever their
            // links.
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

        Sprite firstBulb = BulbsAndArrow[1];
        float target = Math.abs(mTarget);
        float rotation = Math.abs(mRotation);
        // Progress reaches 1 when |rotation| equals |target|; with target 360, rotation 180 gives
        // 0.5. Each bulb fades in over its own quarter, so at 0.6 bulbs 1 and 2 are full, bulb 3
        // is at 0.4 and bulb 4 is off.
        float progress = Math.min(Math.abs((360 - target + rotation) / 360), 1.0f);
        float bulbAlpha4 = Math.max(Math.min((progress - 0.75f) * 4, 1), 0);
        float bulbAlpha3 = Math.max(Math.min((progress - 0.5f) * 4, 1), 0);
        float bulbAlpha2 = Math.max(Math.min((progress - 0.25f) * 4, 1), 0);
        float bulbAlpha1 = Math.max(Math.min((progress) * 4, 1), 0);

        if (progress == 1)
        {
            if (mCanExplode)
            {
                if (mCorrectDirection)
                    ParticleManager.PARTICLE_MANAGER.GenerateGreenExplosion(mCenterX, mCenterY, mRadius, 40);
                else
                    ParticleManager.PARTICLE_MANAGER.GenerateRedExplosion(mCenterX, mCenterY, mRadius, 40);

                mCanExplode = false;
            }
        }
        else
        {
            mCanExplode = true;
        }

        // While the game is stopped, the bulbs show the red-to-green blend; while it is running in
        // the wrong direction, they stay solid red.
        if (mCorrectDirection || !MainActivity.mGame.mRunning)
        {
            firstBulb.setColor(1 - progress, progress, 0, bulbAlpha1);
            Sprite p = BulbsAndArrow[2];
            p.setColor(1 - progress, progress, 0, bulbAlpha2);
            p = BulbsAndArrow[3];
            p.setColor(1 - progress, progress, 0, bulbAlpha3);
            p = BulbsAndArrow[4];
            p.setColor(1 - progress, progress, 0, bulbAlpha4);
        }
        else
        {
            firstBulb.setColor(1, 0, 0, bulbAlpha1);
            BulbsAndArrow[2].setColor(1, 0, 0, bulbAlpha2);
            BulbsAndArrow[3].setColor(1, 0, 0, bulbAlpha3);
            BulbsAndArrow[4].setColor(1, 0, 0, bulbAlpha4);
        }
    }

    public final void CorrectDirectionCalc()
    {
        // Also sets the particle colours GenerateParticles uses: constant green for the right
        // direction, constant red otherwise, both fading alpha from 1 to 0.
        float test = mTarget * 1000 + mRotationDirection;

        if (Math.abs(test) > Math.abs(mTarget * 1000))
        {
            mCorrectDirection = true;
            redStart = 0;
            redEnd = 0;
            greenStart = 1;
            greenEnd = 1;
            blueStart = 0;
            blueEnd = 0;
            alphaStart = 1;
            alphaEnd = 0;
        }
        else
        {
            mCorrectDirection = false;
            redStart = 1;
            redEnd = 1;
            greenStart = 0;
            greenEnd = 0;
            blueStart = 0;
            blueEnd = 0;
            alphaStart = 1;
            alphaEnd = 0;
        }

        // Points are appended without clearing, so calling this again before Reset adds a second
        // set.
        GenerateParticlesPoints();
    }

    private void GenerateParticlesPoints()
    {
        if (mDirectionCalculation == 0) return;

        int size = MainActivity.mGame.mAllCogs.size();

        for (int i = 0; i < size; i++)
        {

            Cog c = MainActivity.mGame.mAllCogs.get(i);

            if (c == this) continue;
            if (!c.mVisible) continue;
            if (!Utility.SphereCollision(mCenterX, mCenterY, mRadius, c.mCenterX, c.mCenterY, c.mRadius)) continue;

            // Middle point for partical effect
            float normalX = c.mCenterX - mCenterX;
            float normalY = c.mCenterY - mCenterY;
            float length = FloatMath.sqrt(normalX * normalX + normalY * normalY);

            normalX /= length;
            normalY /= length;

            // RotateVector's result is read from the shared RotateVectorPacket straight after the
            // call; the tangent is then signed by mDirectionCalculation.
            Utility.RotateVector(normalX, normalY, 90);

            float dirX = RotateVectorPacket.x * mDirectionCalculation;
            float dirY = RotateVectorPacket.y * mDirectionCalculation;

            float[] floatP = new float[4];
            // The point sits on this cog's rim, on the line to the other cog's centre.
            floatP[0] = mCenterX + mRadius * normalX;
            floatP[1] = mCenterY + mRadius * normalY;
            floatP[2] = dirX;
            floatP[3] = dirY;

            mParticleVars.add(floatP);
        }
    }

    private void GenerateParticles(float pElapsedTime)
    {
        mParticleTimer += pElapsedTime;

        if (mParticleTimer < mParticleLimit)
            return;

        // The timer resets to 0 rather than subtracting the interval, so the excess is dropped: at
        // 0.016 per frame, a burst comes every 5 frames (0.08 >= 0.075).
        mParticleTimer = 0;

        for (float[] floatP : mParticleVars)
        {
            // Each particle travels 100 to 200 units along the tangent from the rim point and
            // grows from scale 0.2 to 1 over time 1 with gravity 50. It is added to both
            // mParticles and mObjects.
            OurParticle particle = new OurParticle(floatP[0], floatP[1],
                    floatP[0] + floatP[2] * (100 * (float) Math.random() + 100),
                    floatP[1] + floatP[3] * (100 * (float) Math.random() + 100),
                    0.2f, 1, redStart, redEnd, greenStart, greenEnd,
                    blueStart, blueEnd, alphaStart, alphaEnd, 1, 50);
            MainActivity.mGame.mParticles.add(particle);
            MainActivity.mGame.mObjects.add(particle);
        }

    }

    /**
     * Leaves rotation and particle colours alone; CorrectDirectionCalc must run again to rebuild
     * the emission points.
     */
    public void Reset()
    {
        mComplete = false;
        mJustCompleted = false;
        mParticleVars.clear();
    }

}
