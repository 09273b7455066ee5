/*
 * A large cog that takes a random texture from the game's large gear list and sets its inventory
 * position from the camera width and its radius. Each frame it recolours itself by the object the
 * game currently holds: red when a chain or band is being placed and one of this cog's own links
 * already uses the first chosen cog, white otherwise.
 */
package com.brinovia.gearsoftime;

import java.util.Random;

class LargeCog extends Cog {
    public LargeCog() {
        // This constructor starts off screen at -500, -500 and also passes the large band nut
        // textures. The texture index rounds a random fraction of the last index to the nearest
        // whole number: with three textures, 2 * 0.8 + 0.5 = 2.1 gives index 2, and each end index
        // is half as likely as the middle one.
        super(-500, -500, MainActivity.mainAcc.mLargeGears.get((int) ((MainActivity.mainAcc.mLargeGears.size() - 1) * new Random().nextFloat() + .5f)), MainActivity.mainAcc.getVertexBufferObjectManager(), MainActivity.mainAcc.mGAME_BandNutLarge[0], MainActivity.mainAcc.mGAME_BandNutLarge[1]);
        // Places the inventory copy left of the large gear icon and the dial, 5 further in, then
        // shifted by half of mRadius on both axes.
        invX = MainActivity.CAMERA_WIDTH - MainActivity.mainAcc.mGAME_LargeGearIcon.getWidth() - MainActivity.mainAcc.mGAME_Dial.getWidth() - 5 + mRadius * .5f;
        invY = 10 + mRadius * .5f;
    }

    public LargeCog(float pX, float pY) {
        super(pX, pY, MainActivity.mainAcc.mLargeGears.get((int) ((MainActivity.mainAcc.mLargeGears.size() - 1) * new Random().nextFloat() + .5f)), MainActivity.mainAcc.getVertexBufferObjectManager());
        invX = MainActivity.CAMERA_WIDTH - MainActivity.mainAcc.mGAME_LargeGearIcon.getWidth() - MainActivity.mainAcc.mGAME_Dial.getWidth() - 5 + mRadius * .5f;
        invY = 10 + mRadius * .5f;
    }

    @Override
    public final void Update(float t) {
        super.Update(t);
        // The held cog returns before any setColor call, so it keeps whatever colour it last had.
        if (this == MainActivity.mGame.mCog) {
            return;
        } else if (MainActivity.mGame.mCog != null) {

            Class c = MainActivity.mGame.mCog.getClass();
            // Resets to white first so a cog tinted red on an earlier frame clears once no link
            // matches.
            setColor(1, 1, 1);
            // While chains are being placed and a first cog is picked, that cog stays white. Any
            // other cog turns red when one of its own chains or bands already uses that first cog,
            // and is white otherwise.
            if (c == Chains.class) {
                Chains chains = (Chains) MainActivity.mGame.mCog;
                if (chains.mCogA != null) {
                    if (this == chains.mCogA) {
                        setColor(1, 1, 1);
                        return;
                    }

                    // Chains are checked before bands, and the first match ends the update.
                    int counter = mChains.size();
                    for (int i = 0; i < counter; i++) {
                        Chains p = mChains.get(i);

                        if (p.mCogA == chains.mCogA || p.mCogB == chains.mCogA) {
                            setColor(1, 0, 0);
                            return;
                        }
                    }
                    counter = mBands.size();
                    for (int i = 0; i < counter; i++) {
                        Band b = mBands.get(i);
                        if (b.mCogA == chains.mCogA || b.mCogB == chains.mCogA) {
                            setColor(1, 0, 0);
                            return;
                        }
                    }
                }

            } else if (c == SmallBand.class) {
                // Same check as for Chains, the first cog staying white too.
                SmallBand chains = (SmallBand) MainActivity.mGame.mCog;
                if (chains.mCogA != null && this != chains.mCogA) {
                    int counter = mChains.size();
                    for (int i = 0; i < counter; i++) {
                        Chains p = mChains.get(i);
                        if (p.mCogA == chains.mCogA || p.mCogB == chains.mCogA) {
                            setColor(1, 0, 0);
                            return;
                        }
                    }
                    counter = mBands.size();
                    for (int i = 0; i < counter; i++) {
                        Band b = mBands.get(i);
                        if (b.mCogA == chains.mCogA || b.mCogB == chains.mCogA) {
                            setColor(1, 0, 0);
                            return;
                        }
                    }
                }
            } else {
                setColor(1, 1, 1);
            }
        } else {
            setColor(1, 1, 1);
        }
    }
}
