/*
 * A short-lived particle whose position, scale and four RGBA colour sets move linearly from start
 * to end values over a fixed lifetime. Each constructor turns every start/end pair into a rate per
 * unit of time. Update then adds rate times elapsed time on each call until the lifetime is used
 * up, and after that it only sets mDead. It never takes a touch.
 */
package com.brinovia.gearsoftime;

import org.andengine.input.touch.TouchEvent;

class OurParticle implements IObject
{
    public float mTime = 0;
    public float mEndTime;
    public float mGravity = 0;
    /**
     * Set once mTime reaches mEndTime; the values stop changing from then on.
     */
    public boolean mDead = false;
    /**
     * Each mDivN is the change of N per unit time: start 0, end 100 and time 1 give 100, so after
     * 0.5 the value is 50. The colour is kept as four sets (no suffix, 1, 2 and 3).
     */
    public float mX, mDivX, mY, mDivY, mScale, mDivScale, mR, mDivR, mG, mDivG, mB, mDivB, mA, mDivA,
            mR1, mDivR1, mG1, mDivG1, mB1, mDivB1, mA1, mDivA1,
            mR2, mDivR2, mG2, mDivG2, mB2, mDivB2, mA2, mDivA2,
            mR3, mDivR3, mG3, mDivG3, mB3, mDivB3, mA3, mDivA3;


    public OurParticle(float pStartX, float pStartY,
                       float pEndX, float pEndY,
                       float pStartScale, float pEndScale,
                       float pStartR, float pEndR,
                       float pStartG, float pEndG,
                       float pStartB, float pEndB,
                       float pStartA, float pEndA,
                       float pTime, float pGravity)
    {
        // pTime must be nonzero, because 1/0 makes every rate infinite or NaN.
        float div = 1 / pTime;
        mGravity = pGravity;

        mX = pStartX;
        mDivX = (pEndX - pStartX) * div;
        mY = pStartY;
        mDivY = (pEndY - pStartY) * div;
        mScale = pStartScale;
        mDivScale = (pEndScale - pStartScale) * div;
        mR = pStartR;
        mDivR = (pEndR - pStartR) * div;
        mG = pStartG;
        mDivG = (pEndG - pStartG) * div;
        mB = pStartB;
        mDivB = (pEndB - pStartB) * div;
        mA = pStartA;
        mDivA = (pEndA - pStartA) * div;

        // This constructor gives all four colour sets the same start, end and rate.
        mR1 = pStartR;
        mDivR1 = (pEndR - pStartR) * div;
        mG1 = pStartG;
        mDivG1 = (pEndG - pStartG) * div;
        mB1 = pStartB;
        mDivB1 = (pEndB - pStartB) * div;
        mA1 = pStartA;
        mDivA1 = (pEndA - pStartA) * div;

        mR2 = pStartR;
        mDivR2 = (pEndR - pStartR) * div;
        mG2 = pStartG;
        mDivG2 = (pEndG - pStartG) * div;
        mB2 = pStartB;
        mDivB2 = (pEndB - pStartB) * div;
        mA2 = pStartA;
        mDivA2 = (pEndA - pStartA) * div;

        mR3 = pStartR;
        mDivR3 = (pEndR - pStartR) * div;
        mG3 = pStartG;
        mDivG3 = (pEndG - pStartG) * div;
        mB3 = pStartB;
        mDivB3 = (pEndB - pStartB) * div;
        mA3 = pStartA;
        mDivA3 = (pEndA - pStartA) * div;

        mEndTime = pTime;
    }

    /**
     * Takes separate start and end values for each of the four colour sets; position, scale,
     * timing and gravity work as in the shorter constructor.
     */
    public OurParticle(float pStartX, float pStartY,
                       float pEndX, float pEndY,
                       float pStartScale, float pEndScale,
                       float pStartR, float pEndR,
                       float pStartG, float pEndG,
                       float pStartB, float pEndB,
                       float pStartA, float pEndA,
                       float pStartR1, float pEndR1,
                       float pStartG1, float pEndG1,
                       float pStartB1, float pEndB1,
                       float pStartA1, float pEndA1,
                       float pStartR2, float pEndR2,
                       float pStartG2, float pEndG2,
                       float pStartB2, float pEndB2,
                       float pStartA2, float pEndA2,
                       float pStartR3, float pEndR3,
                       float pStartG3, float pEndG3,
                       float pStartB3, float pEndB3,
                       float pStartA3, float pEndA3,
                       float pTime, float pGravity)
    {
        float div = 1 / pTime;
        mGravity = pGravity;

        mX = pStartX;
        mDivX = (pEndX - pStartX) * div;
        mY = pStartY;
        mDivY = (pEndY - pStartY) * div;
        mScale = pStartScale;
        mDivScale = (pEndScale - pStartScale) * div;
        mR = pStartR;
        mDivR = (pEndR - pStartR) * div;
        mG = pStartG;
        mDivG = (pEndG - pStartG) * div;
        mB = pStartB;
        mDivB = (pEndB - pStartB) * div;
        mA = pStartA;
        mDivA = (pEndA - pStartA) * div;

        mR1 = pStartR1;
        mDivR1 = (pEndR1 - pStartR1) * div;
        mG1 = pStartG1;
        mDivG1 = (pEndG1 - pStartG1) * div;
        mB1 = pStartB1;
        mDivB1 = (pEndB1 - pStartB1) * div;
        mA1 = pStartA1;
        mDivA1 = (pEndA1 - pStartA1) * div;

        mR2 = pStartR2;
        mDivR2 = (pEndR2 - pStartR2) * div;
        mG2 = pStartG2;
        mDivG2 = (pEndG2 - pStartG2) * div;
        mB2 = pStartB2;
        mDivB2 = (pEndB2 - pStartB2) * div;
        mA2 = pStartA2;
        mDivA2 = (pEndA2 - pStartA2) * div;

        mR3 = pStartR3;
        mDivR3 = (pEndR3 - pStartR3) * div;
        mG3 = pStartG3;
        mDivG3 = (pEndG3 - pStartG3) * div;
        mB3 = pStartB3;
        mDivB3 = (pEndB3 - pStartB3) * div;
        mA3 = pStartA3;
        mDivA3 = (pEndA3 - pStartA3) * div;

        mEndTime = pTime;
    }

    @Override
    public boolean IsHit(TouchEvent pSceneTouchEvent)
    {
        return false;
    }

    @Override
    public void Update(float pElapsedTime)
    {
        mTime += pElapsedTime;

        // The step that crosses the lifetime is not applied, so values stop short of their ends.
        // With time 1 and steps of 0.3, updates land at 0.3, 0.6 and 0.9, and the fourth call
        // (1.2) only marks the particle dead, leaving it at 90 percent.
        if (mTime >= mEndTime)
        {
            mDead = true;
        }
        else
        {
            mX += mDivX * pElapsedTime;
            // Gravity is added as a constant speed, not an acceleration: gravity 50 over time 1
            // moves y up to 50 further than the straight path.
            mY += mDivY * pElapsedTime + mGravity * pElapsedTime;
            mScale += mDivScale * pElapsedTime;
            mR += mDivR * pElapsedTime; mG += mDivG * pElapsedTime; mB += mDivB * pElapsedTime; mA += mDivA * pElapsedTime;
            mR1 += mDivR1 * pElapsedTime; mG1 += mDivG1 * pElapsedTime; mB1 += mDivB1 * pElapsedTime; mA1 += mDivA1 * pElapsedTime;
            mR2 += mDivR2 * pElapsedTime; mG2 += mDivG2 * pElapsedTime; mB2 += mDivB2 * pElapsedTime; mA2 += mDivA2 * pElapsedTime;
            mR3 += mDivR3 * pElapsedTime; mG3 += mDivG3 * pElapsedTime; mB3 += mDivB3 * pElapsedTime; mA3 += mDivA3 * pElapsedTime;
        }
    }
}
