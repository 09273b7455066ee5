/*
 * A medium gear cog with a randomly chosen texture, whose Update tints it red or white while the
 * player holds a link piece. Each update first runs Cog.Update. If the held object
 * (MainActivity.mGame.mCog) is a Chains or SmallBand with a start cog set, it then checks this
 * cog's own chain and band lists for a link already touching that start cog. A match turns it red;
 * any other case leaves it white.
 */
package com.brinovia.gearsoftime;

import java.util.Random;

class NormalCog extends Cog
{
    /**
     * Starts at (-500, -500) and passes the two mGAME_BandNutMedium textures as extra arguments,
     * which the positioned constructor does not.
     */
    public NormalCog()
    {
        // The index rounds a scaled random float to the nearest integer, so it stays in 0..size-1
        // but the two end textures are half as likely: with 4 textures, 3*r + 0.5 gives 0 for r <
        // 1/6, 3 for r >= 5/6, and 1 or 2 each a third of the time. mMediumGears must not be
        // empty.
        super(-500, -500, MainActivity.mainAcc.mMediumGears.get((int) (
                (MainActivity.mainAcc.mMediumGears.size() - 1) * new Random().nextFloat() + 0.5f)),
                MainActivity.mainAcc.getVertexBufferObjectManager(),
        MainActivity.mainAcc.mGAME_BandNutMedium[0], MainActivity.mainAcc.mGAME_BandNutMedium[1]);

        // invX is measured in from the right camera edge past the gear icon width, the dial width
        // and 5 more units; invY is 140; both are then shifted by half the radius.
        invX = MainActivity.CAMERA_WIDTH - MainActivity.mainAcc.mGAME_MediumGearIcon.getWidth() - MainActivity.mainAcc.mGAME_Dial.getWidth() - 5 + mRadius * 0.5f;
        invY = 140 + mRadius * 0.5f;
    }

    /**
     * Takes an explicit position and the same random texture pick, but no band/nut textures.
     */
    public NormalCog(float pX, float pY)
    {
        super(pX, pY, MainActivity.mainAcc.mMediumGears.get((int) (
                (MainActivity.mainAcc.mMediumGears.size() - 1) * new Random().nextFloat() + 0.5f)),
                MainActivity.mainAcc.getVertexBufferObjectManager());

        invX = MainActivity.CAMERA_WIDTH - MainActivity.mainAcc.mGAME_MediumGearIcon.getWidth() - MainActivity.mainAcc.mGAME_Dial.getWidth() - 5 + mRadius * 0.5f;
        invY = 140 + mRadius * 0.5f;
    }

    @Override
    public void Update(float t)
    {
        super.Update(t);
        // The held object itself is never recoloured here.
        if (this != MainActivity.mGame.mCog)
        {
            if (MainActivity.mGame.mCog != null)
            {
                Class c = MainActivity.mGame.mCog.getClass();
                // White unless a branch below finds a link and turns it red.
                setColor(1, 1, 1);

                if (c == Chains.class)
                {
                    Chains chains = (Chains) MainActivity.mGame.mCog;

                    if (chains.mCogA != null)
                    {
                        if (this == chains.mCogA)
                        {
                            setColor(1, 1, 1);
                        }
                        else
                        {
                            // This cog turns red when one of its own chains or bands already has
                            // the start cog at either end; the early return keeps that red from
                            // being overwritten.
                            int counter = mChains.size();

                            for (int i = 0; i < counter; i++)
                            {
                                Chains chain = mChains.get(i);
                                if (chain.mCogA == chains.mCogA || chain.mCogB == chains.mCogA)
                                {
                                    setColor(1, 0, 0);
                                    return;
                                }
                            }

                            counter = mBands.size();

                            for (int i = 0; i < counter; i++)
                            {
                                Band b = mBands.get(i);
                                if (b.mCogA == chains.mCogA || b.mCogB == chains.mCogA)
                                {
                                    setColor(1, 0, 0);
                                    return;
                                }
                            }
                        }
                    }
                }

                else if (c == SmallBand.class)
                {
                    // Same red test as for Chains; the start cog itself stays white.
                    SmallBand chains = (SmallBand) MainActivity.mGame.mCog;
                    if (chains.mCogA != null && this != chains.mCogA)
                    {
                        int counter = mChains.size();

                        for (int i = 0; i < counter; i++)
                        {
                            Chains chain = mChains.get(i);
                            if (chain.mCogA == chains.mCogA || chain.mCogB == chains.mCogA)
                            {
                                setColor(1, 0, 0);
                                return;
                            }
                        }

                        counter = mBands.size();

                        for (int i = 0; i < counter; i++)
                        {
                            Band b = mBands.get(i);
                            if (b.mCogA == chains.mCogA || b.mCogB == chains.mCogA)
                            {
                                setColor(1, 0, 0);
                                return;
                            }
                        }
                    }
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
    }
}
