/*
 * Runs one level of the gear puzzle: the constructor builds the inventory panel, backgrounds and
 * buttons, OnTouch lets the player drag cogs out and snap them against neighbours through
 * CogPlacementPipeline, join placed cogs with bands or chains, or swipe a knife line. SwitchState
 * flips between editing and running; starting a run spreads alternating directions and
 * radius-scaled speeds outward from each start cog through touching cogs, bands and chains, and
 * stopping re-aligns teeth and restores broken cogs. Update clears finished particles, popups,
 * trails and broken links each frame, and once every objective cog is complete and every mechanic
 * passes it calls LevelComplete to score, store records, award trophies and unlock levels. The
 * shared state is mAllCogs, mPlacedCogs, mCog (the object in hand), mTouchType and mRunning.
 */
package com.brinovia.gearsoftime;

import android.util.FloatMath;

import com.badlogic.gdx.math.MathUtils;
import com.purplebrain.giftiz.sdk.GiftizSDK;

import java.util.ArrayList;
import java.util.Date;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

/**
 * Game screen reached elsewhere through the static MainActivity.mGame; the button callbacks and
 * animation callbacks below go through that static reference, so they act on whichever Game it
 * holds.
 */
public class Game extends Screen
{


    /**
     * Side panel at x 741 that hands out item classes on touch; every discarded cog, band or chain
     * is passed back to it through FailedPlacement with its class.
     */
    public Inventory mInventory;

    public Sprite sb;
    public Sprite sb2;
    public Sprite Buttons;
    public Sprite mKnifeSprite;
    public TurkeyButton mPlyBtn ;
    public TurkeyButton mStpBtn ;
    public TurkeyButton mDlBtn;

    public TurkeyButton mBackButton;
    public TurkeyButton mExitButton;

    /**
     * Trophy icon that Update shows beside the trophy popup while mTPU is non-null and hides
     * otherwise.
     */
    Sprite mTrophy = new Sprite(0,0, MainActivity.mainAcc.mMENU_TrophyIcon,                   MainActivity.mainAcc.getVertexBufferObjectManager());

    /**
     * Build order matters: the button panel takes its x from mInventory, the delete and back
     * buttons take their positions from the panel, and the exit button from mDlBtn, so each must
     * exist before the next is made.
     */
    public Game()
    {
        ParticleManager.PARTICLE_MANAGER.SetTarget(this);
        mObjects.add(ParticleManager.PARTICLE_MANAGER);

        mObjects.add(PopUpManager.POPUP_MANAGER);

        mObjects.add(TrophyManager.Trophy_Manager);

        mObjects.add(MechanicManager.Mechanic_Manager);

        mInventory = new Inventory(741,0, MainActivity.mainAcc.mGAME_Panel,   MainActivity.mainAcc.getVertexBufferObjectManager());
        this.attachChild(mInventory);
        sb = new Sprite(0,0, MainActivity.mainAcc.mGAME_Background1,      MainActivity.mainAcc.getVertexBufferObjectManager());
        // Both backgrounds sit at z -100000, below everything else here; Update shows only one of
        // them, chosen by the current level number.
        sb.setZIndex(-100000);
        this.attachChild(sb);

        sb2 = new Sprite(0,0, MainActivity.mainAcc.mGAME_Background2,      MainActivity.mainAcc.getVertexBufferObjectManager());
        sb2.setZIndex(-100000);
        this.attachChild(sb2);


        this.attachChild(mTrophy);
        mTrophy.setVisible(false);
        mTrophy.setZIndex(63);



        // Button strip at the inventory's x and y 438; back (79 wide), delete (57 wide) and exit
        // (79 wide) are laid out from its left edge in that order.
        Buttons = new Sprite(mInventory.getX(),438, MainActivity.mainAcc.mGAME_ButtonPanel,  MainActivity.mainAcc.getVertexBufferObjectManager());
        this.attachChild(Buttons);

        // Knife cursor stays hidden until a knife swipe moves, and z 9,000,000 keeps it above
        // every other z index set in this class.
        mKnifeSprite = new Sprite(0f, 0f, MainActivity.mainAcc.mGAME_Knife,  MainActivity.mainAcc.getVertexBufferObjectManager());
        mKnifeSprite.setVisible(false);
        this.attachChild(mKnifeSprite);
        mKnifeSprite.setZIndex(9_000_000);

        // Play and stop share one 219 by 110 rectangle at inventory x plus 4, y 330; only the play
        // button is attached now and SwitchState swaps which of the two is in the scene.
        mPlyBtn = new TurkeyButton(4 + mInventory.getX(),330,219,110 , MainActivity.mainAcc.mGAME_TestButton,MainActivity.mainAcc.getVertexBufferObjectManager()) {
            @Override
            public void Reaction() {
                MainActivity.mGame.SwitchState();
            }
        };

        this.attachChild(mPlyBtn);
        mObjects.add(mPlyBtn);

        mStpBtn = new TurkeyButton(4+ mInventory.getX(),330,219,110 , MainActivity.mainAcc.mGAME_StopButton,MainActivity.mainAcc.getVertexBufferObjectManager()) {
            @Override
            public void Reaction() {
                MainActivity.mGame.SwitchState();
            }
        };

        // Stop is added to mObjects but not attached until a run starts.
        mObjects.add(mStpBtn);

        // Delete clears the board: every placed cog is hidden, animated back to its inventory
        // slot, and deleted.
        mDlBtn = new TurkeyButton(Buttons.getX()+79,Buttons.getY(),57,97 , MainActivity.mainAcc.mGAME_DeleteButton,MainActivity.mainAcc.getVertexBufferObjectManager()) {
            @Override
            public void Reaction() {
                // Reads index 0 on every pass while the counter runs down from the starting size;
                // ClearAllCogs uses the same head-of-list pattern with Cog.Delete.
                for (int k = MainActivity.mGame.mPlacedCogs.size(); k > 0; k--) {
                    Cog c = MainActivity.mGame.mPlacedCogs.get(0);
                    c.setVisible(false);

                    // Flies a copy of the cog's texture from its centre to its invX/invY slot with
                    // a random spin between -5 and 5; Termination then passes the stored class to
                    // FailedPlacement and bursts white particles at the animation's centre.
                    Animation a= new Animation(c.mCenterX,c.mCenterY,c.invX,c.invY,1f,0f,c.getRotation(),(float)Math.random()*10-5,1f,.2f,.5f,c.getTextureRegion())
                    {
                        @Override
                        public void Termination() {

                            MainActivity.mGame.mInventory.FailedPlacement((Class) mObj);
                            ParticleManager.PARTICLE_MANAGER.GenerateWhiteExplosion(mCenterX,mCenterY,0,10);
                        }
                    };
                    // mObj is filled after construction so Termination can still name the class
                    // once the cog itself is gone.
                    a.mObj = c.getClass();

                    Cog.Delete(c);
                }
                // Trophy 31 is collected on every press, even when no cog was placed.
                MainActivity.mainAcc.CollectATrophy(31);
            }
        };
        mObjects.add(mDlBtn);

        // Back and exit reuse the delete texture but are 79 by 97.
        mBackButton = new TurkeyButton(Buttons.getX(),Buttons.getY(),79,97 , MainActivity.mainAcc.mGAME_DeleteButton,MainActivity.mainAcc.getVertexBufferObjectManager()) {
            @Override
            public void Reaction() {
               MainActivity.mainAcc.BackPress();
            }
        };
        mObjects.add(mBackButton);

        mExitButton = new TurkeyButton(mDlBtn.getX()+57,Buttons.getY(),79,97 , MainActivity.mainAcc.mGAME_DeleteButton,MainActivity.mainAcc.getVertexBufferObjectManager()) {
            @Override
            public void Reaction() {
                MainActivity.SetScene(MainActivity.mMainMenu);
            }
        };
        mObjects.add(mExitButton);
    }

    /**
     * False while the player is editing; OnTouch only edits while it is false, and LevelComplete
     * calls SwitchState to stop a run that is still going.
     */
    public boolean mRunning = false;
    public void SwitchState()
    {
        // Every attach, detach and cog state change below happens between this lock and the
        // matching unlock at the end.
        MainActivity.mainAcc.LockEngine(true);


        if (!mRunning) {
            mRunning = true;
            this.detachChild(mPlyBtn);
            this.attachChild(mStpBtn);





            //Processing for game elements.

            for (Cog c : mAllCogs) {
                // Zero means not yet reached; CogDirectionTest only recurses into cogs still at
                // zero.
                c.mDirectionCalculation = 0;
            }


            // First pass, one start cog at a time with mRunning already true: any touching pair
            // given the same sign jams and one of them is hidden, so each start cog's own train is
            // checked alone and the marks are wiped before the next start cog.
            for (int i = 0, m = mPlayerCog.size(); i < m; i++) {
                Cog c = mPlayerCog.get(i);
                CogDirectionTest(c,null,1);


                for (Cog currentCog : mAllCogs) {
                    currentCog.mDirectionCalculation = 0;
                }
            }

            // Second pass over the start cogs that survived, without wiping between them, so a cog
            // reached by two start cogs with opposite signs can break here and the marks of all
            // trains are still set when CorrectDirectionCalc runs below.
            for (int i = 0, m = mPlayerCog.size(); i < m; i++) {
                Cog c = mPlayerCog.get(i);
                if (c.mVisible) {
                    CogDirectionTest(c, null, 1);
                }
            }

            for (int i = 0, m = mPlayerCog.size(); i < m; i++) {
                Cog c = mPlayerCog.get(i);
                // Each start cog is driven at 180; a hidden start cog only gets its isUsed flag
                // cleared, since CogSetSpeeds does nothing else for invisible cogs.
                CogSetSpeeds(c,null,180);
            }

            for (ObjectiveCog mObjectiveCog : mObjectiveCogs)
            {
                mObjectiveCog.CorrectDirectionCalc();
            }


        } else
        {
            mRunning = false;

            this.detachChild(mStpBtn);
            this.attachChild(mPlyBtn);


            // Clearing every mPlaced flag lets CogPlacement visit each cog again during the
            // re-alignment below.
            int mSize = mAllCogs.size();
            for (int i = 0;i < mSize; i++)
                mAllCogs.get(i).mPlaced = false;

            // For each start cog, every non-start cog touching it is rotated to mesh with it, and
            // CogPlacement carries that on through further touching cogs, bands and chains.
            for (int o = 0, p = mPlayerCog.size(); o < p; o++)
            {
                Cog c = mPlayerCog.get(o);

                for (int i = 0;i < mSize; i++)
                {
                    boolean found = false;

                    Cog cog = mAllCogs.get(i);
                    // Linear scan to skip start cogs, which keep their own rotation and act only
                    // as the reference others align to.
                    for (int k = 0; k < p; k++)
                        if (cog == mPlayerCog.get(k))
                            found = true;
                    if (!found) {
                        // Cleared again just before the test, so a cog already aligned from an
                        // earlier start cog is aligned once more from this one.
                        cog.mPlaced = false;

                        if (Utility.SphereCollision(cog.mCenterX, cog.mCenterY, cog.mRadius, c.mCenterX, c.mCenterY, c.mRadius))
                            CogPlacement(cog,c);
                    }
                }

            }


            // Speeds and rotations go back to zero, which CogSetSpeeds needs on the next run since
            // it only drives cogs whose mRotationDirection is zero.
            for (int i = 0, m = mAllCogs.size(); i < m; i++)
            {
                Cog c = mAllCogs.get(i);
                c.mRotationDirection = 0;
                c.mRotation = 0;
                // Cogs broken during the run come back visible with mCogAlpha reset to 0.
                if (!c.mVisible) {
                    c.mVisible = true;
                    c.mCogAlpha = 0;
                    c.setVisible(true);
                }
            }


            for (int i = 0, m = mObjectiveCogs.size(); i < m; i++)
            {
                mObjectiveCogs.get(i).Reset();
            }
        }


        MainActivity.mainAcc.LockEngine(false);
    }

    float mCogPrevPosX;
    float mCogPrevPosY;

    /**
     * Tries to place mCog where it meshes with its nearest cog, and with a second one when it
     * touches both. Returns true only when mCog ends snapped at a final spot; on false, mPlacable
     * tells the caller whether mCog may stay where it is (touching nothing) or is blocked. Stage 3
     * already moves mCog, so a later rejection can leave it at that snapped position.
     */
    private boolean CogPlacementPipeline()
    {

        //Stage 0, is a line obstacle cutting the cog? If so, move the cog next to the line.
        for (int i = 0, m = mLineObsticles.size(); i < m; i++) {
            if (LineObsticle.CollidesWithCog(mCog, mLineObsticles.get(i))) {
                // Pushes mCog off the cutting line; stage 1 then rejects it if another line still
                // crosses it.
                LineObsticle.PlaceCogNextToLine(mCog);
            }
        }



        //Stage 1, if the cog still collides with a line obstacle it can't be placed.
        for (int i = 0, m = mLineObsticles.size(); i < m; i++)
        {
            if (LineObsticle.CollidesWithCog(mCog, mLineObsticles.get(i))) {
                mPlacable = false;
                return false;
            }

        }

        Cog closestCog = null;
        // Sentinel larger than any distance on the board, so the first other cog always replaces
        // it.
        float closestEdgeLength = 10_000_000_000f;

        for (int i = 0, mSize = mAllCogs.size(); i < mSize; i++)
        {
            Cog c2 = mAllCogs.get(i);
            if (mCog != c2) {
                // Ranks neighbours by distance from mCog's centre to their edge, so a big cog can
                // win over a nearer small one: radius 100 at centre distance 150 scores 50, radius
                // 20 at 80 scores 60, and the big one is chosen.
                float newL = Utility.vectorLength(mCog.mCenterX, mCog.mCenterY, c2.mCenterX, c2.mCenterY) - c2.mRadius;
                if (newL < closestEdgeLength) {
                    closestEdgeLength = newL;
                    closestCog = c2;
                }
            }
        }



        // No other cog exists; mPlacable keeps whatever the previous call left in it.
        if (closestCog == null)
            return false;

        // Adding the radius back gives the centre-to-centre distance, which normalises the
        // direction vector below.
        closestEdgeLength += closestCog.mRadius;

        //Stage 2, am I touching anything? If so, just make sure that the 'excess' isn't too much.
        if (!Utility.SphereCollision(closestCog.mCenterX,closestCog.mCenterY,closestCog.mRadius,mCog.mCenterX,mCog.mCenterY,mCog.mRadius))
        {
            mPlacable = true;
            return false;
        }

        // Overlapping mSnapMin circles mean mCog is pushed too deep into the neighbour to be moved
        // out to a mesh.
        if (Utility.SphereCollision(closestCog.mCenterX,closestCog.mCenterY,closestCog.mSnapMin,mCog.mCenterX,mCog.mCenterY,mCog.mSnapMin))
        {
            mPlacable = false;
            return false;
        }

        mPlacable = true;

        //Stage 3, we have excess that needs to be accounted for, correct it to just outside our minimum.
        float vectorX = closestCog.mCenterX - mCog.mCenterX;
        float vectorY = closestCog.mCenterY - mCog.mCenterY;

        vectorX /= closestEdgeLength;
        vectorY /= closestEdgeLength;

        //New position
        float length = closestCog.mTeethRadius + mCog.mTeethRadius;
        mCog.setPositionCentered(closestCog.mCenterX - (vectorX*length), closestCog.mCenterY - (vectorY*length));


        //Stage 4, find the second closest cog.
        Cog closestCog2 = null;

        float closestEdgeLength2 = 10_000_000_000f;

        // The second search runs from the snapped position set above, and skips the first
        // neighbour.
        for (int i = 0, mSize = mAllCogs.size(); i < mSize; i++)
        {
            Cog c2 = mAllCogs.get(i);
            if (mCog != c2 && c2 != closestCog) {
                float newL = Utility.vectorLength(mCog.mCenterX, mCog.mCenterY, c2.mCenterX, c2.mCenterY) - c2.mRadius;
                if (newL < closestEdgeLength2)
                {
                    closestEdgeLength2 = newL;
                    closestCog2 = c2;
                }
            }
        }


        // Used only when there is a second cog and mCog also touches it. Each neighbour gets a
        // circle of radius neighbour teeth plus mCog teeth; where the circles meet, mCog meshes
        // with both. A result of 1 means they meet, and the two points are left in
        // SphereCollisionPacket.
        boolean useIntersection = false;
        //Stage 5, Intersection Testing

        if (closestCog2 != null && Utility.SphereCollision(closestCog2.mCenterX,closestCog2.mCenterY,closestCog2.mRadius,mCog.mCenterX,mCog.mCenterY,mCog.mRadius))
            useIntersection =  Utility.c2cIntersect(closestCog2.mCenterX, closestCog2.mCenterY, closestCog2.mTeethRadius + mCog.mTeethRadius,
                                                    closestCog.mCenterX, closestCog.mCenterY, closestCog.mTeethRadius + mCog.mTeethRadius) == 1;



        float finalX;
        float finalY;

        // Of the two points that mesh with both neighbours, the one nearer mCog's snapped centre
        // is taken, so the cog moves the shortest way.
        if (useIntersection)
        {
            float length1 = Utility.vectorLength(SphereCollisionPacket.xi1, SphereCollisionPacket.yi1, mCog.mCenterX, mCog.mCenterY);
            float length2 = Utility.vectorLength(SphereCollisionPacket.xi2, SphereCollisionPacket.yi2, mCog.mCenterX, mCog.mCenterY);


            if (length1 < length2)
            {
                finalX = SphereCollisionPacket.xi1;
                finalY = SphereCollisionPacket.yi1;
            } else
            {
                finalX = SphereCollisionPacket.xi2;
                finalY = SphereCollisionPacket.yi2;
            }

        } else {
            // mCog already sits exactly length away from the closest cog after stage 3, so
            // dividing by length gives a unit vector and the final point equals that position up
            // to rounding.
            vectorX = closestCog.mCenterX - mCog.mCenterX;
            vectorY = closestCog.mCenterY - mCog.mCenterY;

            vectorX /= length;
            vectorY /= length;

            //New position
            length = closestCog.mTeethRadius + mCog.mTeethRadius;

            finalX = closestCog.mCenterX - (vectorX*length);
            finalY = closestCog.mCenterY - (vectorY*length);
        }



        //Stage 6: Inner collision
            for (int i = 0, mSize = mAllCogs.size(); i < mSize; i++)
            {
                Cog c2 = mAllCogs.get(i);
                if (mCog != c2 && closestCog2 != c2 && closestCog != c2 )
                    if (Utility.SphereCollision(c2.mCenterX, c2.mCenterY, c2.mInnerRadius, finalX, finalY, mCog.mInnerRadius)) {
                    mPlacable = false;
                    return false;
                }
            }

        //Stage 7: check line obstacles at the final position, restoring the old position on a hit.
        int mSize = mLineObsticles.size();
        // Kept so a hit below can put mCog back at the stage 3 position.
        float cogPlacementX = mCog.mCenterX;
        float cogPlacementY = mCog.mCenterY;

        mCog.setPositionCentered(finalX,finalY);

        for (int i = 0; i < mSize; i++)
            if (LineObsticle.CollidesWithCog(mCog, mLineObsticles.get(i))) {
                mPlacable = false;
                mCog.setPositionCentered(cogPlacementX,cogPlacementY);
                return false;
            }

            // mCog now stands at the final point, and mPlacable is true from stage 2.
            return true;
    }

    /**
     * Written by CogPlacementPipeline; OnTouch reads it to colour the dragged cog on move and to
     * decide on release whether it stays.
     */
    private boolean mPlacable = false;
    /**
     * Rotates pCurrent so its teeth fit those of last, then spreads the same alignment through
     * every touching cog and every band or chain partner. Callers clear mPlaced first; the flag
     * then stops each cog being visited twice, and obstacles and magnets are never rotated.
     */
    private void CogPlacement(Cog pCurrent, Cog last)
    {
        if (!pCurrent.mPlaced && pCurrent.getClass() != Obsticle.class && pCurrent.getClass() != Magnet.class )
        {
            pCurrent.mPlaced = true;

            // Unit vector from pCurrent towards last, in screen coordinates.
            float x = last.mCenterX - pCurrent.mCenterX;
            float y = last.mCenterY - pCurrent.mCenterY;

            float mag = FloatMath.sqrt(x*x+y*y);

            x /= mag;
            y /= mag;



            // Radius ratio of the two cogs, so the larger last is relative to pCurrent, the more
            // last's angle and rotation move pCurrent's.
            float slope = last.mRadius / pCurrent.mRadius;

            float dir = MathUtils.atan2(y,x);
            // Angle to last plus that angle shifted a quarter turn and scaled by the ratio; with
            // radii 64 and 32 the ratio is 2, so dir = a + 2(a + pi/2).
            dir = (float)(dir +   (dir+Math.PI/2)*slope);

            // last's own rotation, in radians, turns pCurrent back by the same ratio, so a rotated
            // neighbour still meshes.
            dir -= last.getRotation()*Utility.DegreeToRadian*slope;
            dir   += Math.PI/2;
            // Fixed offset of 0.265 radians scaled by 32 over pCurrent's radius: a radius-32 cog
            // gets 0.265 and a radius-64 cog 0.1325.
            dir =   (float) (dir + 0.265*(32f/pCurrent.mRadius));


            pCurrent.setRotation(dir * Utility.RadianToDegree);



            // Recursion passes pCurrent as last, so each touching cog is aligned against the one
            // that reached it.
            for (int i = 0; i < mAllCogs.size(); i++)
            {
                Cog c2 = mAllCogs.get(i);
                if (c2.getClass() != Obsticle.class &&  c2.getClass() != Magnet.class && c2 != last && c2 != pCurrent)
                    if (Utility.SphereCollision(c2.mCenterX,c2.mCenterY,c2.mRadius,pCurrent.mCenterX,pCurrent.mCenterY,pCurrent.mRadius) && c2.mPlaced == false)
                        CogPlacement(c2,pCurrent);

            }

             // A band partner is aligned while pCurrent's rotation is negated, since the recursive
             // call subtracts last's rotation; the real rotation is put back right after.
             for (int i = 0; i < pCurrent.mBands.size(); i++)
             {
                 Cog c = pCurrent.mBands.get(i).GetOtherCog(pCurrent);
                 if (!c.mPlaced)
                 {
                     float cRot = pCurrent.getRotation();
                     pCurrent.setRotation(-cRot);

                     CogPlacement(c, pCurrent);

                     pCurrent.setRotation(cRot);
                 }
             }

             // Chains are handled the same way as bands.
             for (int i = 0; i < pCurrent.mChains.size(); i++)
             {
                 Cog c = pCurrent.mChains.get(i).GetOtherCog(pCurrent);
                 if (!c.mPlaced)
                 {
                     float cRot = pCurrent.getRotation();
                     pCurrent.setRotation(-cRot);

                     CogPlacement(c, pCurrent);

                     pCurrent.setRotation(cRot);
                 }
             }

        }
    }



    /**
     * Marks cogs with alternating +1 and -1 outward from pCurrent through meshing teeth, while
     * band and chain partners receive the same sign. A touching cog that already holds the same
     * sign is jammed; during a run it is hidden and spun away. Only cogs still at zero are
     * recursed into, and callers wipe the marks afterwards.
     */
    private void CogDirectionTest(Cog pCurrent, Cog last, int pDirectionTest)
    {
        pCurrent.mDirectionCalculation = pDirectionTest;

        for (int i = 0; i < mAllCogs.size(); i++)
        {
            Cog c2 = mAllCogs.get(i);
            if (c2.getClass() != Obsticle.class && c2.getClass() != Magnet.class &&  c2 != last && c2 != pCurrent && c2.mVisible)
                if (Utility.SphereCollision(c2.mCenterX,c2.mCenterY,c2.mRadius,pCurrent.mCenterX,pCurrent.mCenterY,pCurrent.mRadius)) {
                    // In a triangle of touching cogs A, B, C starting at A (+1): B gets -1, C gets
                    // +1 from B, and C then finds A at +1, so A is the one broken.
                    if (c2.mDirectionCalculation == pCurrent.mDirectionCalculation) {
                        if (mRunning) {
                            c2.mVisible = false;
                            c2.setVisible(false);
                            // Spins the broken cog's image towards a random point up to 250 pixels
                            // away on each axis, with a random fade and spin.
                            new Animation(c2.mCenterX, c2.mCenterY, c2.mCenterX + ((float) Math.random() * 500 - 250), c2.mCenterY + ((float) Math.random() * 500 - 250), 1, (float) Math.random(), c2.getRotation(), (float) Math.random() * 10, 1, 0, 1, c2.getTextureRegion());
                            MainActivity.mainAcc.CollectATrophy(24);
                            MainActivity.mainAcc.mBreakSound.play();
                        }
                    } else if (c2.mDirectionCalculation == 0)
                        CogDirectionTest(c2, pCurrent, -pDirectionTest);
                }
        }



        // Band and chain partners turn the same way, so they keep the sign unchanged.
        for (int i = 0, m = pCurrent.mBands.size(); i < m; i++)
        {
            Cog c = pCurrent.mBands.get(i).GetOtherCog(pCurrent);
            if (c.mDirectionCalculation == 0)
                CogDirectionTest(c, pCurrent, pDirectionTest);
        }

        for (int i = 0, m = pCurrent.mChains.size(); i < m; i++)
        {
            Cog c = pCurrent.mChains.get(i).GetOtherCog(pCurrent);
            if (c.mDirectionCalculation == 0)
                CogDirectionTest(c, pCurrent, pDirectionTest);
        }
    }

    /**
     * Gives pCurrent a signed speed and passes the opposite sign to touching cogs, scaled by
     * radius ratio: a radius-32 start cog at 180 drives a radius-64 neighbour at -180 * 32/64 =
     * -90. Band and chain partners get last as null, so they keep the same speed and sign. Zero
     * speed marks a cog not yet reached.
     */
    private void CogSetSpeeds(Cog pCurrent, Cog last, float pDirection)
    {
        // A start cog counts as used only if it drives a touching cog below; bands and chains do
        // not set the flag.
        if (pCurrent.getClass() == StartCog.class)
            ((StartCog) pCurrent).isUsed = false;


        if (pCurrent.mVisible) {
            pCurrent.mRotationDirection = pDirection;
            if (last != null)
                pCurrent.mRotationDirection *= last.mRadius / pCurrent.mRadius;


            for (int i = 0; i < mAllCogs.size(); i++)
            {
                Cog c2 = mAllCogs.get(i);
                if (c2.getClass() != Obsticle.class && c2.getClass() != Magnet.class && c2 != last && c2 != pCurrent && c2.mVisible)
                    if (Utility.SphereCollision(c2.mCenterX,c2.mCenterY,c2.mRadius,pCurrent.mCenterX,pCurrent.mCenterY,pCurrent.mRadius)) {

                        if (c2.mRotationDirection == 0) {
                            if (pCurrent.getClass() == StartCog.class)
                                ((StartCog) pCurrent).isUsed = true;
                            CogSetSpeeds(c2, pCurrent, -pCurrent.mRotationDirection);
                        }
                    }
            }



            for (int i = 0, m = pCurrent.mBands.size(); i < m; i++)
            {
                Cog c = pCurrent.mBands.get(i).GetOtherCog(pCurrent);
                if (c.getClass() != Obsticle.class && c.getClass() != Magnet.class && c.mVisible && c.mRotationDirection == 0)
                CogSetSpeeds(c, null, pCurrent.mRotationDirection);
            }

            for (int i = 0, m = pCurrent.mChains.size(); i < m; i++)
            {
                Cog c = pCurrent.mChains.get(i).GetOtherCog(pCurrent);
                if (c.getClass() != Obsticle.class && c.getClass() != Magnet.class  && c.mVisible && c.mRotationDirection == 0)
                    CogSetSpeeds(c, null, pCurrent.mRotationDirection);
            }

        }
    }

    //Trophy Popup
    public TrophyPopUp mTPU = null;

    //Mechanic Popup.
    public MechanicPopUp mMPU = null;

    /**
     * Every live popup; a touch that lands on any of them is consumed before the board sees it.
     */
    public ArrayList<PopUp> mPopUps = new ArrayList<PopUp>();

    /**
     * Value of mCog at the previous touch event, used to count a finished move.
     */
    public Cog mLastCog = null;

    /**
     * Returns the first cog in mPlacedCogs whose IsHitF accepts the point, or null; only those
     * cogs can be band or chain ends.
     */
    public Cog PickupPlacedCog(float pX, float pY)
    {
        Cog ret = null;
        for (int i = 0, mPSize = mPlacedCogs.size(); i < mPSize; i++)
            if (mPlacedCogs.get(i).IsHitF(pX, pY))
                return mPlacedCogs.get(i);

        return ret;
    }

    /**
     * These loops end only once the list is empty, so each depends on its Delete taking the head
     * element out of the list.
     */
    void ClearAllCogs()
    {
        while (mAllCogs.size() != 0)
            Cog.Delete(mAllCogs.get(0));
    }

    void ClearAllPopUps()
    {
        while (mPopUps.size() != 0)
            PopUp.Delete(mPopUps.get(0));
    }

    void ClearAllLineObsticles()
    {
        while (mLineObsticles.size() != 0)
            LineObsticle.Delete(mLineObsticles.get(0));
    }

    /**
     * Current input mode; every finished drag, link or swipe sets it back to TOUCH.
     */
    public enum TouchType { TOUCH , COG, BAND, CHAIN, KNIFE};
    public TouchType mTouchType = TouchType.TOUCH;
    public boolean IsKnifeTouch() {return mTouchType == TouchType.KNIFE;}
    /**
     * Line obstacle that follows the knife while the finger is down, created on touch-down and
     * deleted on release.
     */
    private LineObsticle mKnife = null;
    /**
     * Set once the first end of a band or chain is chosen; knife mode reuses it to mean that
     * mKnife exists.
     */
    private boolean mSelectedFirstCogForBand = false;

    /**
     * Count of play presses that started a run, read and reset by LevelComplete.
     */
    public int mTestCount = 0;

    /**
     * Object in hand: a dragged cog, or the pending Band or Chains instance cast back in BAND and
     * CHAIN modes; null when idle or in knife mode.
     */
    public Cog mCog;

    float mCurrentTouchX = 0;
    float mCurrentTouchY = 0;

    @Override
    public void OnTouch(TouchEvent pOnSceneTouchEvent) {



        for (int i = 0; i < mPopUps.size(); i++)
        {
            if (mPopUps.get(i).IsHit(pOnSceneTouchEvent))
            {
                return;
            }
        }


        for (int i = 0, m = mMagnets.size(); i < m; i++)
            mMagnets.get(i).IsHit(pOnSceneTouchEvent);

        // The previous event's point becomes the start of each knife segment.
        mOldTouchX = mCurrentTouchX;
        mOldTouchY = mCurrentTouchY;
        mCurrentTouchX = pOnSceneTouchEvent.getX();
        mCurrentTouchY = pOnSceneTouchEvent.getY();




        if (mOldTouchX == mCurrentTouchX && mOldTouchY == mCurrentTouchY)
            mDistanceMovedSinceLastFrame = 0;
        else
            mDistanceMovedSinceLastFrame = Utility.vectorLength(mOldTouchX, mOldTouchY,  mCurrentTouchX,mCurrentTouchY);

        // Buttons are skipped while something is in hand, so dropping a cog over a button does not
        // press it.
        if (mCog == null) {
            if (mRunning) {
                mStpBtn.IsHit(pOnSceneTouchEvent);
            }
            else {
                // Play presses are counted for the test-count trophies in LevelComplete, once each
                // when the press starts a run.
                if (mPlyBtn.IsHit(pOnSceneTouchEvent) && mRunning)
                    mTestCount++;

                mDlBtn.IsHit(pOnSceneTouchEvent);
                mBackButton.IsHit(pOnSceneTouchEvent);
                mExitButton.IsHit(pOnSceneTouchEvent);
            }
        }


        if (!mRunning) {

            // A move is counted at the first event after mCog has gone to null: a cog dropped on
            // an up event leaves mLastCog set, so the next touch adds one. A band or chain attempt
            // counts the same way.
            if (mCog == null && mLastCog != null)
                mNumberOfMoves++;
            mLastCog = mCog;



            //Get the touch down event, see if it came from the inventory or if we got a cog back from placed cogs.
            if (pOnSceneTouchEvent.isActionDown()) {

                if (mTouchType == TouchType.TOUCH) {
                    // Returns the class of the item touched on the panel, or null when the panel
                    // was missed.
                    Class t = mInventory.IsHit(pOnSceneTouchEvent);

                    if (t != null) {


                        try {
                            if (t != Knife.class) {
                                // newInstance needs a no-argument constructor; if it fails the
                                // trace is printed and mCog keeps its old value.
                                mCog = (Cog) t.newInstance();
                                mCog.mCogScale = .5f;
                            }
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }





                        if (t == Knife.class) {
                            // A Knife is made only to read trashValue; when it is true the knife
                            // class goes straight to FailedPlacement.
                            Knife getRidOfError = new Knife();

                            if (getRidOfError.trashValue)
                                mInventory.FailedPlacement(Knife.class);

                            mTouchType = TouchType.KNIFE;
                        }
                        else if (t == SmallBand.class || t == MediumBand.class || t==LongBand.class || t==Chains.class)
                        {
                            if (t == Chains.class)
                                mTouchType = TouchType.CHAIN;
                            else
                                mTouchType = TouchType.BAND;
                        } else {
                            // A new cog is centred on the finger; mOffsetX and mOffsetY are zero
                            // here because Update zeroes them while nothing is held.
                            mCog.setPositionCentered(pOnSceneTouchEvent.getX(),pOnSceneTouchEvent.getY());
                            this.attachChild(mCog);
                            mTouchType = TouchType.COG;
                        }
                    } else if (mCog == null)
                    {
                        final int mSize = mPlacedCogs.size();
                        Cog c;
                        for (int i = 0; i < mSize; i++) {
                            c = mPlacedCogs.get(i);
                            if (c.IsHit(pOnSceneTouchEvent)) {
                                mCog = c;
                                //Offset between the touch position and the cog's center, kept while dragging.
                                mOffsetX = c.mCenterX - pOnSceneTouchEvent.getX();
                                mOffsetY = c.mCenterY - pOnSceneTouchEvent.getY();

                                mCog.Remove();
                                mTouchType = TouchType.COG;
                                return;
                            }
                        }
                        return;
                    }
                } else if (mTouchType == TouchType.KNIFE)
                {
                    // Only the first knife touch makes a line: a short segment of 3 pixels on each
                    // axis, with five of its child entities detached from this scene under the
                    // engine lock.
                    if (mKnife == null) {

                        mKnife = new LineObsticle(pOnSceneTouchEvent.getX(),
                                pOnSceneTouchEvent.getY(), pOnSceneTouchEvent.getX()+3,
                                pOnSceneTouchEvent.getY()+3, 0, 0, 0);


                        MainActivity.mainAcc.LockEngine(true);
                        MainActivity.mGame.detachChild(mKnife.tp);
                        MainActivity.mGame.detachChild(mKnife.lineEnd);
                        MainActivity.mGame.detachChild(mKnife.lineEndO);
                        MainActivity.mGame.detachChild(mKnife.lineEnd2);
                        MainActivity.mGame.detachChild(mKnife.lineEndO2);
                        MainActivity.mainAcc.LockEngine(false);

                        mSelectedFirstCogForBand = true;


                    }


                } else if (mTouchType == TouchType.BAND)
                {
                    // The first end must be a placed cog; touching empty space returns the band to
                    // the inventory and ends band mode.
                    Cog a = PickupPlacedCog(pOnSceneTouchEvent.getX(),  pOnSceneTouchEvent.getY());

                    if (a != null)
                    {
                        Band bnd = (Band)mCog;
                        bnd.mCogA = a;
                        mSelectedFirstCogForBand = true;
                        bnd.CreateFirstCogEnd();

                    } else
                    {
                        mInventory.FailedPlacement(mCog.getClass());
                        mTouchType = TouchType.TOUCH;
                        mCog = null;
                    }
                } else if (mTouchType == TouchType.CHAIN)
                {
                    Cog a = PickupPlacedCog(pOnSceneTouchEvent.getX(),  pOnSceneTouchEvent.getY());

                    if (a != null)
                    {
                        Chains bnd = (Chains)mCog;
                        bnd.mCogA = a;
                        mSelectedFirstCogForBand = true;
                        bnd.CreateFirstChainEnd();

                    } else
                    {
                        mInventory.FailedPlacement(mCog.getClass());
                        mTouchType = TouchType.TOUCH;
                        mCog = null;
                    }
                } else if (mTouchType == TouchType.COG)
                {

                }
            } else if (pOnSceneTouchEvent.isActionMove()) {

                // Each move makes the knife line span the previous and current touch points and
                // leaves a red trail segment; Update lowers trail alpha by 0.05 per frame, so a
                // segment at full alpha lasts about 20 frames.
                if (mTouchType == TouchType.KNIFE)
                {
                    if (mKnife != null) {
                        mKnifeSprite.setVisible(true);
                        // The knife picture sits 18 pixels above the finger.
                        mKnifeSprite.setPosition(pOnSceneTouchEvent.getX(),pOnSceneTouchEvent.getY()-18);

                        mKnife.setPosition(pOnSceneTouchEvent.getX(), pOnSceneTouchEvent.getY(), mOldTouchX, mOldTouchY);


                        Line l = new Line(pOnSceneTouchEvent.getX(),pOnSceneTouchEvent.getY(),mOldTouchX,  mOldTouchY, MainActivity.mainAcc.getVertexBufferObjectManager());
                                     mKnifeSwipeTrail.add(l);
                        l.setColor(1,0,0);

                        attachChild(l);
                    }
                } else if (mTouchType == TouchType.COG)
                {
                    if (mCog != null) {

                        // While dragged the cog is drawn at 22 and 23, above placed cogs, which
                        // drop back to 20 and 21 on release.
                        mCog.setZIndex(22);
                        mCog.overlay.setZIndex(23);
                        MainActivity.mNeedsUpdate = true;

                        // The grab offset keeps the same point of the cog under the finger.
                        mCog.setPositionCentered(pOnSceneTouchEvent.getX() + mOffsetX, pOnSceneTouchEvent.getY() + mOffsetY);





                        // All flags cleared, then mCog marked, so the alignment below turns
                        // neighbours but never the cog in hand.
                        int mSize = mAllCogs.size();
                        for (int i = 0; i < mSize; i++)
                            mAllCogs.get(i).mPlaced = false;

                        mCog.mPlaced = true;

                        // When the cog snaps, every cog touching it is rotated to mesh with it,
                        // each with its own flag cleared first.
                        if (CogPlacementPipeline()) {



                            mCog.setVisible(true);



                            for (int i = 0; i < mSize; i++)
                            {
                                Cog c2 = mAllCogs.get(i);
                                if (c2 != mCog) {
                                    c2.mPlaced = false;
                                    if (Utility.SphereCollision(c2.mCenterX, c2.mCenterY, c2.mRadius, mCog.mCenterX, mCog.mCenterY, mCog.mRadius))
                                        CogPlacement(c2, mCog);
                                }
                            }

                            mCog.setColor(1, 1, 1);

                        }
                        else {

                            // Free spot: shown white where it is. Blocked: pulled back onto the
                            // raw touch point without the grab offset, and tinted red.
                            if (mPlacable) {
                                mCog.setVisible(true);
                                mCog.setColor(1f, 1f, 1f);
                            } else {
                                mCog.setPositionCentered(mCurrentTouchX,mCurrentTouchY);
                                mCog.setColor(1, 0f, 0f);

                                if (mCog.isVisible()) {
                                }
                            }


                            // Direction marks are computed from the dragged cog and then wiped;
                            // with mRunning false no cog is broken.
                            CogDirectionTest(mCog,null,1);
                            for (int i = 0; i < mSize; i++) {
                                Cog c2 = mAllCogs.get(i);
                                c2.mDirectionCalculation = 0;
                            }


                            mCogPrevPosX = mCog.mCenterX;
                            mCogPrevPosY = mCog.mCenterY;

                        }
                    }

                }
            } else if (pOnSceneTouchEvent.isActionUp()) {


                // Releasing the knife deletes its line obstacle, adds a last trail segment and
                // returns to TOUCH mode.
                if(mTouchType == TouchType.KNIFE)
                {
                    mKnifeSprite.setVisible(false);

                    if (mSelectedFirstCogForBand) {
                        LineObsticle.Delete(mKnife);
                        mKnife = null;

                        mSelectedFirstCogForBand = false;
                        mTouchType = TouchType.TOUCH;

                        Line l = new Line(pOnSceneTouchEvent.getX(),pOnSceneTouchEvent.getY(),mOldTouchX, mOldTouchY, MainActivity.mainAcc.getVertexBufferObjectManager());
                        mKnifeSwipeTrail.add(l);
                        l.setColor(1, 0, 0);

                        this.attachChild(l);
                    }
                }else if (mTouchType == TouchType.BAND)
                {
                    if (mSelectedFirstCogForBand) {

                            // The second end must also be a placed cog.
                            Cog b = PickupPlacedCog(pOnSceneTouchEvent.getX(), pOnSceneTouchEvent.getY());
                            Band bnd = (Band) mCog;

                            if (b != null) {

                                bnd.mCogB = b;
                                // EndPlacement runs before the checks below, so a rejected band
                                // has already been through it when MakeParticle and Delete run.
                                bnd.EndPlacement();

                                //Reject the band if the two cogs are already connected.
                                for (int i = 0, m = mBands.size(); i < m; i++) {
                                    // Each end is compared with both ends of the stored band, so
                                    // an existing band from X to Y also rejects a new one from Y
                                    // to X.
                                    Band bParse = mBands.get(i);
                                    if (bParse.mCogA == bnd.mCogA || bParse.mCogA == bnd.mCogB)
                                        if (bParse.mCogB == bnd.mCogA || bParse.mCogB == bnd.mCogB) {
                                            mInventory.FailedPlacement(mCog.getClass());

                                            mSelectedFirstCogForBand = false;
                                            mTouchType = TouchType.TOUCH;
                                            mCog = null;

                                            bnd.MakeParticle();
                                            Band.Delete(bnd);

                                            return;
                                        }
                                }

                                // A chain already joining the same pair rejects the band too.
                                for (int i = 0, m = mChains.size(); i < m; i++) {
                                    Chains cParse = mChains.get(i);
                                    if (cParse.mCogA == bnd.mCogA || cParse.mCogA == bnd.mCogB)
                                        if (cParse.mCogB == bnd.mCogA || cParse.mCogB == bnd.mCogB) {
                                            mInventory.FailedPlacement(mCog.getClass());

                                            mSelectedFirstCogForBand = false;
                                            mTouchType = TouchType.TOUCH;
                                            mCog = null;

                                            bnd.MakeParticle();
                                            Band.Delete(bnd);

                                            return;
                                        }
                                }

                                // Both ends on one cog is rejected.
                                if (bnd.mCogA == bnd.mCogB) {
                                    mInventory.FailedPlacement(mCog.getClass());

                                    mSelectedFirstCogForBand = false;
                                    mTouchType = TouchType.TOUCH;
                                    mCog = null;

                                    bnd.MakeParticle();
                                    Band.Delete(bnd);

                                    return;
                                }


                                // An accepted band is listed in mBands, which CogDirectionTest,
                                // CogSetSpeeds and CogPlacement reach through the cogs, and in
                                // mObjects, then attached.
                                mBands.add(bnd);
                                mObjects.add(bnd);
                                bnd.Attach();

                            } else {
                                bnd.MakeParticle();
                                mInventory.FailedPlacement(mCog.getClass());
                                Band.Delete(bnd);
                            }

                            mSelectedFirstCogForBand = false;
                            mTouchType = TouchType.TOUCH;
                            mCog = null;
                        }
                }

                else if (mTouchType == TouchType.CHAIN) //Mirrors the band handling above.
                {
                    if (mSelectedFirstCogForBand) {

                        Cog b = PickupPlacedCog(pOnSceneTouchEvent.getX(), pOnSceneTouchEvent.getY());
                        Chains bnd = (Chains) mCog;

                        if (b != null) {

                            bnd.mCogB = b;

                            //Reject the chain if the two cogs are already connected.
                            for (int i = 0, m = mChains.size(); i < m; i++) {
                                Chains cParse = mChains.get(i);
                                if (cParse.mCogA == bnd.mCogA || cParse.mCogA == bnd.mCogB)
                                    if (cParse.mCogB == bnd.mCogA || cParse.mCogB == bnd.mCogB) {
                                        mInventory.FailedPlacement(mCog.getClass());

                                        mSelectedFirstCogForBand = false;
                                        mTouchType = TouchType.TOUCH;
                                        mCog = null;

                                        bnd.MakeParticle();
                                        Chains.Delete(bnd);

                                        return;
                                    }
                            }

                            for (int i = 0, m = mBands.size(); i < m; i++) {
                                Band bParse = mBands.get(i);
                                if (bParse.mCogA == bnd.mCogA || bParse.mCogA == bnd.mCogB)
                                    if (bParse.mCogB == bnd.mCogA || bParse.mCogB == bnd.mCogB) {
                                        mInventory.FailedPlacement(mCog.getClass());

                                        mSelectedFirstCogForBand = false;
                                        mTouchType = TouchType.TOUCH;
                                        mCog = null;

                                        bnd.MakeParticle();
                                        Chains.Delete(bnd);

                                        return;
                                    }
                            }

                            if (bnd.mCogA == bnd.mCogB) {
                                mInventory.FailedPlacement(mCog.getClass());

                                mSelectedFirstCogForBand = false;
                                mTouchType = TouchType.TOUCH;
                                mCog = null;

                                bnd.MakeParticle();
                                Chains.Delete(bnd);

                                return;
                            }


                            mChains.add(bnd);
                            mObjects.add(bnd);
                            bnd.Attach();

                        } else {
                            bnd.MakeParticle();
                            mInventory.FailedPlacement(mCog.getClass());
                            Chains.Delete(bnd);
                        }

                        mSelectedFirstCogForBand = false;
                        mTouchType = TouchType.TOUCH;
                        mCog = null;
                    }
                }else if (mTouchType == TouchType.COG)
                {

                    // The test point is the cog's right edge: a cog centred at (720,300) with
                    // radius 30 is tested at (750,300), past the panel's x of 741.
                    if (mInventory.IsPointOverInventory(mCog.mCenterX + mCog.mRadius, mCog.mCenterY)) {
                        mCog.setVisible(false);

                        Animation a= new Animation(mCog.mCenterX,mCog.mCenterY,mCog.invX,mCog.invY,1f,0f,mCog.getRotation(),(float)Math.random()*10-5,1f,.2f,.5f,mCog.getTextureRegion())
                        {
                            @Override
                            public void Termination() {
                                MainActivity.mGame.mInventory.FailedPlacement((Class) mObj);
                                ParticleManager.PARTICLE_MANAGER.GenerateWhiteExplosion(mCenterX,mCenterY,0,10);
                            }
                        };
                        a.mObj = mCog.getClass();

                        Cog.Delete(mCog);
                        mCog = null;
                    } else {

                        // A placeable cog joins mObjects, mPlacedCogs and mAllCogs and drops back
                        // to z 20 and 21.
                        if (mPlacable) {

                            mObjects.add(mCog);
                            mPlacedCogs.add(mCog);
                            mAllCogs.add(mCog);

                            mCog.setZIndex(20);
                            mCog.overlay.setZIndex(21);
                            MainActivity.mNeedsUpdate = true;
                        } else {
                            // A hidden cog goes straight back to the inventory; a visible one
                            // flies back first, and both are deleted.
                            if (!mCog.isVisible())
                                MainActivity.mGame.mInventory.FailedPlacement(mCog.getClass());
                            else
                            {
                                Animation a= new Animation(mCog.mCenterX,mCog.mCenterY,mCog.invX,mCog.invY,1f,0f,mCog.getRotation(),(float)Math.random()*10-5,1f,.2f,.5f,mCog.getTextureRegion())
                                {
                                    @Override
                                    public void Termination() {

                                        MainActivity.mGame.mInventory.FailedPlacement((Class) mObj);
                                        ParticleManager.PARTICLE_MANAGER.GenerateWhiteExplosion(mCenterX,mCenterY,0,10);
                                    }
                                };
                                a.mObj = mCog.getClass();
                            }

                            Cog.Delete(mCog);
                        }

                        mCog = null;
                    }

                    // COG mode always ends on release.
                    mTouchType = TouchType.TOUCH;
                } else if (mTouchType == TouchType.TOUCH) {

                }

            }
        }
    }

    /**
     * Seconds since the level started, summed in Update in editing and running alike, rounded and
     * reset by LevelComplete.
     */
    public float mTimeTaken = 0;
    public int mNumberOfMoves = 0;

    /**
     * Each frame: cleanups, then super.Update, popup upkeep, timing, link upkeep, and last the
     * completion check, which returns early while any objective cog is incomplete or any mechanic
     * fails.
     */
    @Override
    public void Update(float pSecondsElapsed)
    {

        // Levels up to 50 show the first background and levels from 51 on the second.
        sb.setVisible(MainActivity.mCurrentLevel < 51);
        sb2.setVisible(MainActivity.mCurrentLevel > 50);

        // Dead particles leave both mObjects and mParticles; stepping i and lSize back keeps the
        // index on the element that slid into the freed slot.
        for (int i = 0, lSize = mParticles.size(); i < lSize; i++)
        {
            if (mParticles.get(i).mDead)
            {
                OurParticle p = mParticles.get(i);
                MainActivity.mGame.mObjects.remove(p);
                mParticles.remove(p);
                i--;
                lSize--;
            }
        }


        super.Update(pSecondsElapsed);

        if (mTPU != null)
        {

            // Icon sits at the popup's right edge, 10 pixels above it, with alpha following the
            // popup's animator clamped at 0; alpha is left as it is while animationOver is set and
            // p is not.
            mTrophy.setPosition(mTPU.mX+mTPU.mW,mTPU.mY-10);
            mTrophy.setVisible(true);
            if (mTPU.animationOver && !mTPU.p) {

            } else {
                mTrophy.setAlpha(Math.max(mTPU.animator, 0));
            }

            if (mTPU.Delete) {
                PopUp.Delete(mTPU);
                // Clearing the reference hides the icon on the next frame.
                mTPU = null;
            }
        } else {
            mTrophy.setVisible(false);
        }


        if (mMPU != null)
        {
            if (mMPU.Delete) {
                PopUp.Delete(mMPU);
                mMPU = null;
            }
        }


        mTimeTaken += pSecondsElapsed;

        // No stale grab offset survives to a cog later taken from the inventory.
        if (mCog == null) {
            mOffsetX = 0;
            mOffsetY = 0;
        }

        for (int i = 0; i < mPopUps.size(); i++)
        {
            PopUp p = mPopUps.get(i);
            if (p.Delete) {
                PopUp.Delete(p);
                i--;
            }
        }


        // Finished chain animations are removed, with the index stepped back like the particle
        // loop.
        for (int i = 0, m = mChainanimations.size(); i < m; i++)
        {
            ChainAnimation ca = mChainanimations.get(i);
            if (ca.destroy)
            {
                Chain.Delete(ca);
                mChainanimations.remove(ca);
                i--;
                m--;
            }
        }

        // Trail segments fade by 0.05 per frame and are detached under the engine lock once their
        // alpha reaches zero.
        for (int i = 0; i < mKnifeSwipeTrail.size(); i++)
        {
            if (mKnifeSwipeTrail.get(i).getAlpha() <= 0)
            {
                MainActivity.mainAcc.LockEngine(true);

                this.detachChild(mKnifeSwipeTrail.get(i));
                mKnifeSwipeTrail.remove(mKnifeSwipeTrail.get(i));
                i--;

                MainActivity.mainAcc.LockEngine(false);
            } else
            {
                mKnifeSwipeTrail.get(i).setAlpha(mKnifeSwipeTrail.get(i).getAlpha()-0.05f);
            }
        }


        // Broken bands and chains are only cleared while nothing is in hand; each returns to the
        // inventory with particles.
        if (mCog != null)
        {
            mCog.Update(pSecondsElapsed);
        } else
        {
            for (int i = 0; i < mBands.size(); i++)
            {
                Band b = mBands.get(i);
                if (b.mBroken)
                {
                    b.MakeParticle();
                    mInventory.FailedPlacement(b.getClass());
                    Band.Delete(b);
                    i--;
                }
            }

            for (int i = 0; i < mChains.size(); i++)
            {
                Chains c = mChains.get(i);
                if (c.mBroken)
                {
                    c.MakeParticle();
                    mInventory.FailedPlacement(c.getClass());
                    Chains.Delete(c);
                    i--;
                }
            }

        }




        // Stays true only if every objective cog is both complete and just completed; it is passed
        // to LevelComplete as the perfection flag. With an empty mObjectiveCogs the loop passes
        // straight through with t true.
        boolean t = true;

        for (ObjectiveCog mObjectiveCog : mObjectiveCogs)
        {
            if (!mObjectiveCog.mComplete)
                return;

            if (!mObjectiveCog.mJustCompleted)
                t = false;
        }


        // Holds one line of text for each mechanic that fails; any entry blocks completion this
        // frame, and the list goes to the mechanic popup at (60,60) only while no mechanic popup
        // is open.
        ArrayList<Text> m = null;


        for (int i = 0, mSize = mMechanics.size(); i < mSize; i++)
        {
            if (!mMechanics.get(i).TestCompletion())
            {
                if (m == null)
                    m = new ArrayList<Text>();

                m.add(new Text(0,0, MainActivity.mainAcc.mEngravedSmall,mMechanics.get(i).mLevelProblem,   MainActivity.mainAcc.getVertexBufferObjectManager()));
            }

        }


        if (m != null)
        {
            if (mMPU  == null)
                MechanicManager.Mechanic_Manager.AddParam(60, 60, m);
            return;
        }



        // Reached only when every objective cog is complete and every mechanic passes.
        LevelComplete(t);


    }



    float mOffsetX;
    float mOffsetY;
    /**
     * Scores a finished level: repeat-play, leftover-item, test-count, time and move trophies,
     * then records in the level database, completion trophies, the overlay icons, unlocking, a
     * rebuilt level select, saving, stopping the run and the result overlay.
     */
    public  void LevelComplete(boolean perfection)
    {
        FeedReaderContract.FeedReaderDbHelper mDbHelper = MainActivity.mainAcc.mDbHelper;




        int quicker = -1;
        int moves = -1;
        boolean goalTime = false;
        boolean goalMoves = false;

        boolean doneLastLevel = false;

        // Cut-off five minutes before now; this completion is added to the static list before
        // counting, so it counts too.
        Date minus5 = new Date();
        minus5.setMinutes(minus5.getMinutes()-5);
        MainActivity.CompletedTimes.add(new Date());

        ArrayList<Date> d = MainActivity.CompletedTimes;

        int five = 0;
        int two = 0;

        // Both counters count completions inside the same five-minute window: two in that window
        // give trophy 10 and five give trophy 11.
        for (int i = 0, mSize = d.size(); i < mSize; i++) {
            if (d.get(i).after(minus5)) {
                five++;
                two++;
            }
        }

        if (two >= 2)
            MainActivity.mainAcc.CollectATrophy(10);

        if (five >= 5)
            MainActivity.mainAcc.CollectATrophy(11);

        // Any hidden cog means one was broken during the winning run, giving trophy 27.
        for (int i = 0, m = mAllCogs.size(); i < m; i++)
        {
            if (!mAllCogs.get(i).isVisible())
            {
                MainActivity.mainAcc.CollectATrophy(27);
                break;
            }
        }

        // Any item other than knives left on the panel gives trophy 15.
        for (int i = 0, m = mInventory.mInventoryObjects.size(); i < m; i++)
        {
            if (mInventory.mInventoryObjects.get(i).mNumberOfObject > 0 && mInventory.mInventoryObjects.get(i).GetClass()!= Knife.class)
            {
                MainActivity.mainAcc.CollectATrophy(15);
                break;
            }
        }

        // Exactly one test run gives trophy 28; more than 10 give 29, and more than 50 give 30 as
        // well.
        if (mTestCount == 1)
        {
            MainActivity.mainAcc.CollectATrophy(28);
        } else if (mTestCount > 10)
        {
            MainActivity.mainAcc.CollectATrophy(29);
            if (mTestCount > 50)
                MainActivity.mainAcc.CollectATrophy(30);
        }
        mTestCount = 0;

        //Round to 2 dp.
        mTimeTaken = (float)(Math.round(mTimeTaken * 100.0)/100.0);
        MainActivity.mTimeTaken = mTimeTaken;
        MainActivity.mNumberOfMoves = mNumberOfMoves;
        // Goal checks use the rounded time; finishing within half the goal also gives trophy 12,
        // so a 30-second goal needs 15.00 or less.
        if (mTimeTaken <= MainActivity.mGoalTime)
            goalTime = true;


        if (mTimeTaken <= MainActivity.mGoalTime/2f)
            MainActivity.mainAcc.CollectATrophy(12);

        // With a goal of 5 moves: 5 meets the goal, 4 also gives trophy 13, 10 gives 14, and 20
        // gives both 14 and 20.
        if (mNumberOfMoves <= MainActivity.mGoalMoves) {
            goalMoves = true;
            if (mNumberOfMoves < MainActivity.mGoalMoves) {
                MainActivity.mainAcc.CollectATrophy(13);
            }
        } else if (mNumberOfMoves >= MainActivity.mGoalMoves*2)
        {
            MainActivity.mainAcc.CollectATrophy(14);
            if (mNumberOfMoves >= MainActivity.mGoalMoves*4)
                MainActivity.mainAcc.CollectATrophy(20);
        }

        if (MainActivity.mCurrentLevel == MainActivity.mainAcc.mMaxLevels) {
            MainActivity.mainAcc.gameToast("Completed all current levels, more coming soon!..");
        } else if (MainActivity.mCurrentLevel == 10)
                 MainActivity.mainAcc.gameToast("Like Gears of Time? Don't forget to like us on Facebook and review us on Google play!");



        // quicker and moves end as 1 for a new best, 0 for a tie and -1 for a worse result; a
        // first completion stores everything and counts as best on both.
        if (mDbHelper.isLevelInDatabase(MainActivity.mCurrentLevel)) {

            if (mDbHelper.getFastestTime(MainActivity.mCurrentLevel) > mTimeTaken) {
                mDbHelper.updateFastestTime(MainActivity.mCurrentLevel, mTimeTaken);
                quicker = 1;
            } else if (mDbHelper.getFastestTime(MainActivity.mCurrentLevel) == mTimeTaken) {
                quicker = 0;
            }

            if (mDbHelper.getLowestMoves(MainActivity.mCurrentLevel) > mNumberOfMoves) {
                mDbHelper.updateLowestMoves(MainActivity.mCurrentLevel, mNumberOfMoves);
                moves = 1;
            } else if (mDbHelper.getLowestMoves(MainActivity.mCurrentLevel) == mNumberOfMoves) {
                moves = 0;
            }


            // These flags are only ever set to true here, so an earlier success is kept after a
            // weaker replay.
            if (perfection)
                mDbHelper.updatePerfectTiming(MainActivity.mCurrentLevel, true);

            if (goalTime)
                mDbHelper.updateGoalTimeAchieved(MainActivity.mCurrentLevel, true);

            if (goalMoves)
                mDbHelper.updateGoalMovesAchieved(MainActivity.mCurrentLevel, true);

        } else {
            mDbHelper.putLevelInDatabase(MainActivity.mCurrentLevel, mTimeTaken,mNumberOfMoves, perfection, goalTime,goalMoves);


            moves = 1;
            quicker = 1;
        }

        // The all-levels trophies 16, 17 and 18 are checked only when this run earned the matching
        // flag and the trophy is not yet held.
        if (perfection && !MainActivity.mainAcc.mTrophyDbHelper.getTrophyAchieved(18)) {
            if (mDbHelper.hasAllPerfectionTrophies())
                MainActivity.mainAcc.mTrophyDbHelper.updateTrophy(18);
        }

        if (goalTime && !MainActivity.mainAcc.mTrophyDbHelper.getTrophyAchieved(16)) {
            if (mDbHelper.hasAllTimingTrophies())
                MainActivity.mainAcc.mTrophyDbHelper.updateTrophy(16);
        }

        if (goalMoves && !MainActivity.mainAcc.mTrophyDbHelper.getTrophyAchieved(17)) {
            if (mDbHelper.hasAllMovesTrophies())
                MainActivity.mainAcc.mTrophyDbHelper.updateTrophy(17);
        }

        // Overlay icons read the stored flags for this level, so a goal met on an earlier play
        // still shows at full alpha, and a missed one at half.
        if (MainActivity.mDbHelper.getGoalMovesAchieved(MainActivity.mCurrentLevel))
            MainActivity.mainAcc.mMove.setAlpha(1.0f);
        else
            MainActivity.mainAcc.mMove.setAlpha(0.5f);

        if (MainActivity.mDbHelper.getPerfectTiming(MainActivity.mCurrentLevel))
            MainActivity.mainAcc.mPerf.setAlpha(1.0f);
        else
            MainActivity.mainAcc.mPerf.setAlpha(0.5f);


        if (MainActivity.mDbHelper.getGoalTimingAchieved(MainActivity.mCurrentLevel))
            MainActivity.mainAcc.mTiming.setAlpha(1.0f);
        else
            MainActivity.mainAcc.mTiming.setAlpha(0.5f);



        // Only finishing the highest unlocked level unlocks another; replays of older levels skip
        // this.
        if (MainActivity.mCurrentLevel == MainActivity.mUnlockedLevels)
        {
            MainActivity.mUnlockedLevels++;


            // Keyed on the new count: finishing level 10 makes it 11, giving trophy 6, and trophy
            // 9 too when popups are enabled.
            switch (MainActivity.mUnlockedLevels) {
                case 2:
                    MainActivity.mainAcc.CollectATrophy(5);
                    break;
                case 7:
                    GiftizSDK.missionComplete(MainActivity.mainAcc);
                    break;
                    case 11:
                        MainActivity.mainAcc.CollectATrophy(6);
                        if (MainActivity.mEnablePopups)
                            MainActivity.mainAcc.CollectATrophy(9);
                        break;
                case 41:
                    MainActivity.mainAcc.CollectATrophy(7);
                    break;
                case 46:
                    doneLastLevel = true;
                    break;
                case 81:
                    MainActivity.mainAcc.CollectATrophy(8);
                    break;
            }

            // The count is capped by one at the DLC limit or the free limit, after the switch
            // above has already run with the uncapped value.
            if (MainActivity.HAS_PURCHASED_DLC)
            {
                if (MainActivity.mUnlockedLevels > MainActivity.mainAcc.mMaxLevels)
                    MainActivity.mUnlockedLevels--;
            }
            else if (MainActivity.mUnlockedLevels > MainActivity.mainAcc.mFreeLevels)
            {
                MainActivity.mUnlockedLevels--;
            }
        }




        // The level select scene is rebuilt under the engine lock: the old one loses its update
        // handler and is disposed if not already, and the new one gets a black background and the
        // activity as update handler and touch listener.
        MainActivity.mainAcc.LockEngine(true);
        MainActivity.mLevelSelect.unregisterUpdateHandler(MainActivity.mainAcc);
      if (!MainActivity.mLevelSelect.isDisposed()) {
            MainActivity.mLevelSelect.dispose();
      }

      MainActivity.mLevelSelect = new LevelSelect();
      MainActivity.mLevelSelect.setBackground(new Background(0, 0, 0));
      MainActivity.mLevelSelect.registerUpdateHandler(MainActivity.mainAcc);
     	MainActivity.mLevelSelect.setOnSceneTouchListener(MainActivity.mainAcc);
        MainActivity.mainAcc.LockEngine(false);

        if (doneLastLevel)
        {
            MainActivity.FinalSetScene(MainActivity.mLevelSelect);
            MainActivity.mainAcc.gameToast("Well done! Look out for more levels coming soon...");
        }

        // Settings are saved after the unlock count has been changed.
        MainActivity.mainAcc.saveSettings();

        // A running level is stopped so cogs are reset before the result overlay shows.
        if (mRunning)
            SwitchState();

        MainActivity.mainAcc.ShowLevelEndOverlay(true,"Level Complete!",mTimeTaken, quicker, mNumberOfMoves, moves, perfection);

        // Both counters restart for the next attempt.
        mTimeTaken = 0;
        mNumberOfMoves = 0;
    }

    /**
     * Every cog on the board; placement, direction and speed passes all scan this list.
     */
    public ArrayList<Cog> mAllCogs = new ArrayList<Cog>();
    public ArrayList<LevelMechanic> mMechanics = new ArrayList<LevelMechanic>();
    public ArrayList<LineObsticle> mLineObsticles = new ArrayList<LineObsticle>();
    /**
     * Cogs the player dropped, added on release; only these can be picked up again or used as band
     * and chain ends.
     */
    public ArrayList<Cog> mPlacedCogs = new ArrayList<Cog>();
    public ArrayList<ObjectiveCog> mObjectiveCogs = new ArrayList<ObjectiveCog>();
    public ArrayList<Band> mBands = new ArrayList<Band>();
    public ArrayList<Chains> mChains = new ArrayList<Chains>();
    public ArrayList<ChainAnimation> mChainanimations = new ArrayList<ChainAnimation>();
    /**
     * Start cogs from which SwitchState spreads directions and speeds.
     */
    public ArrayList<StartCog> mPlayerCog = new ArrayList<StartCog>();
    public ArrayList<Obsticle> Obsticles = new ArrayList<Obsticle>();
    public ArrayList<Magnet> mMagnets = new ArrayList<Magnet>();
    public ArrayList<Line> mKnifeSwipeTrail = new ArrayList<Line>();
    public ArrayList<OurParticle> mParticles = new ArrayList<OurParticle>();

    /**
     * Previous touch point, the start of each knife segment and trail line.
     */
    float mOldTouchX =0;
    float mOldTouchY =0;
    float mDistanceMovedSinceLastFrame;
}
