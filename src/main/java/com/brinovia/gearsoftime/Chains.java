/*
 * Links two cogs, or one cog and the current touch point, with a pair of Chain objects that run on
 * opposite sides of the cogs. Each Update pins the chain ends to the cog rims, sets which chain
 * runs forward from the first cog's rotation sign, and flags breaks from chain length and from
 * line obstacles. Attach registers the pair with both cogs, and Delete unlists it from the game
 * and every placed cog before deleting both chains. MakeParticle splits each chain at its broken
 * links into ChainAnimation pieces.
 */
package com.brinovia.gearsoftime;

import com.badlogic.gdx.math.MathUtils;

class Chains extends Cog{
	public Chains() {
		// Centred at (-500,-500) through the Cog constructor; the drawn chain takes its position
		// from mCogA and mCogB, not from this sprite.
		super(-500, -500, MainActivity.mainAcc.mGEAR_A3, MainActivity.mainAcc.getVertexBufferObjectManager());
	}

	public Cog mCogA = null;
	/**
	 * Null while the second end is still being dragged; Update then aims that end at the current
	 * touch point.
	 */
	public Cog mCogB = null;
	public Chain mChainA = null;
	public Chain mChainB = null;
	
	/**
	 * Both flags are recomputed on every Update that reaches the break checks; mBrokenDueToLength
	 * is set only by CheckForBreaks.
	 */
	boolean mBroken = false;
	boolean mMakeParticle = false;
	boolean mBrokenDueToLength = false;
	
	public void CreateFirstChainEnd(){
	}
	
	
	
	@SuppressWarnings("unused")
	private void CreateSecondChainEnd(){
	}
	
	/**
	 * Both cogs must be set; Cog.Update counts these lists for nut visibility and a trophy, and
	 * Cog.Delete walks them.
	 */
	public void Attach(){
		mCogA.mChains.add(this);
		mCogB.mChains.add(this);
	}
	
	/**
	 * Any cog other than mCogA, including one not on this chain, yields mCogA.
	 */
	public Cog GetOtherCog(Cog pCog){
		if(pCog != mCogA) return mCogA;
		return mCogB;
	}
	
	@Override
	public void Update(float pElapsedTime){
		// Nothing is updated until the first cog is set.
		if(mCogA != null){
			if(mCogB != null){
				mChainA.cogA = mCogA;
				mChainB.cogA = mCogA;
				mChainA.cogB = mCogB;
				mChainB.cogB = mCogB;
			}
			// Chains are built lazily at mCogA's centre, with KeptValues slots 0 and 1 for the
			// first and last link; the use flags below toggle those slots.
			if(mChainA == null){
				mChainA = new Chain(mCogA.mCenterX ,mCogA.mCenterY, ChainLink.class);
				mChainA.mKV.add(new KeptValues(0));
				mChainA.mKV.add(new KeptValues(mChainA.mLinks.size()-1));
			}
			if(mChainB == null){
				mChainB = new Chain(mCogA.mCenterX ,mCogA.mCenterY, ChainLink.class);
				mChainB.mKV.add(new KeptValues(0));
				mChainB.mKV.add(new KeptValues(mChainA.mLinks.size()-1));
			}
			
			// A zero rotation direction leaves both chains' previous directions unchanged.
			if(mCogA.mRotationDirection > 0){
				mChainA.SwitchDirection(true);
				mChainB.SwitchDirection(false);
			}
			if(mCogA.mRotationDirection < 0){
				mChainB.SwitchDirection(true);
				mChainA.SwitchDirection(false);
			}
			
			if(mCogA.isVisible()){
				mChainA.mKV.get(0).use = true;
				mChainB.mKV.get(0).use = true;
				// The angle from the cog centre to the fourth link sets where the end sits on the
				// rim, so the end link follows the chain's approach.
				Link LMiddle = mChainA.mLinks.get(3);
				float x = mCogA.mCenterX;
				float y = mCogA.mCenterY;
				float px,py;
				float angleX = (LMiddle.pX - x);
				float angleY = (LMiddle.pY - y);
		    	float angle = MathUtils.atan2(angleX, angleY);
		    	angle   *= Utility.RadianToDegree;

				// Rim offset by cog class: 35 for LargeCog, 20 for NormalCog, 13 otherwise.
				if(mCogA.getClass() == LargeCog.class)px = 35.0f;
				else if(mCogA.getClass() == NormalCog.class)px = 20.0f;
				else
					px = 13.0f;
				py = 0.0f;
				// The rotated vector comes back through the static RotateVectorPacket, so it is
				// read right after the call.
				Utility.RotateVector(px, py, -angle);
				px = RotateVectorPacket.x;
				py = RotateVectorPacket.y;
				Link L = mChainA.GetFirstLink();
				// Chain A's end gets +offset and chain B's end gets -offset, putting them on
				// opposite sides; e.g. a LargeCog at x=100 with no rotation gives 135 and 65.
				L.pX = x + px;
				L.pY = y + py;
				
				LMiddle = mChainB.mLinks.get(3);
				x = mCogA.mCenterX;
				y = mCogA.mCenterY;
				angleX = (LMiddle.pX - x);
				angleY = (LMiddle.pY - y);
		    	angle = MathUtils.atan2(angleX, angleY);
		    	angle   *= Utility.RadianToDegree;
				if(mCogA.getClass() == LargeCog.class)px = 35.0f;
				else if(mCogA.getClass() == NormalCog.class)px = 20.0f;
				else
					px = 13.0f;
				py = 0.0f;
				Utility.RotateVector(px, py, -angle);
				px = RotateVectorPacket.x;
				py = RotateVectorPacket.y;
				L = mChainB.GetFirstLink();
				L.pX = x - px;
				L.pY = y - py;
				
				
				
			}else{
				// A hidden first cog releases both first-end slots, and the first links are not
				// repositioned.
				mChainA.mKV.get(0).use = false;
				mChainB.mKV.get(0).use = false;
			}

			float x;
			float y;
			
			if(mCogB != null){
				// A hidden second cog releases the last-end slots and returns early, skipping the
				// break, obstacle and trophy checks for this frame.
				if(!mCogB.isVisible()){
					mChainA.mKV.get(1).use = false;
					mChainB.mKV.get(1).use = false;
					return;
				}else{
					mChainA.mKV.get(1).use = true;
					mChainB.mKV.get(1).use = true;
					x = mCogB.mCenterX;
					y = mCogB.mCenterY;
				}
			}else{
				x = MainActivity.mGame.mCurrentTouchX;
				y = MainActivity.mGame.mCurrentTouchY;
			}
			
			float px,py;
			Link LMiddle = mChainA.mLinks.get(mChainA.mLinks.size()-4);
			float angleX = (LMiddle.pX - x);
			float angleY = (LMiddle.pY - y);
	    	float angle = MathUtils.atan2(angleX, angleY);
	    	angle   *= Utility.RadianToDegree;
	    	
			// With no second cog the touch-point end uses the smallest offset, 13.
			if(mCogB == null)px = 13.0f;
			else if(mCogB.getClass() == LargeCog.class)px = 35.0f;
			else if(mCogB.getClass() == NormalCog.class)px = 20.0f;
			else
				px = 13.0f;
			py = 0.0f;
			Utility.RotateVector(px, py, -angle);
			px = RotateVectorPacket.x;
			py = RotateVectorPacket.y;
			
			Link L = mChainA.GetLastLink();
			// Signs are the reverse of the first end: chain A's last link takes -offset and chain
			// B's takes +offset.
			L.pX = x - px;
			L.pY = y - py;
			L = mChainB.GetLastLink();
			L.pX = x + px;
			L.pY = y + py;
			
			// Colours are reset before the break checks.
			mChainA.ResetColour();
			mChainB.ResetColour();
			
			mBroken = false;
			mBrokenDueToLength = false;
			if(mChainA.CheckForBreaks()){
				mBroken = true;
				mBrokenDueToLength = true;
			}
			if(mChainB.CheckForBreaks()){
				mBroken = true;
				mBrokenDueToLength = true;
			}
			
			int size = MainActivity.mGame.mLineObsticles.size();
			for(int i = 0; i < size; i++){
				LineObsticle l = MainActivity.mGame.mLineObsticles.get(i);
				// Line hits mark only mBroken, not mBrokenDueToLength, and flag the link at
				// mIndexCollided so MakeParticle splits there.
				if(mChainA.LineCollision(l.x1, l.y1, l.x2, l.y2)){
					mBroken = true;
					mChainA.mLinks.get(mChainA.mIndexCollided).broken = true;
				}
				if(mChainB.LineCollision(l.x1, l.y1, l.x2, l.y2)){
					mBroken = true;
					mChainB.mLinks.get(mChainB.mIndexCollided).broken = true;
				}
			}
			if(mBroken){
				// Trophy 25 needs a length break while nothing is held; any other break, including
				// a length break while a cog is held, falls to the knife-touch check for trophy
				// 22.
				if(mBrokenDueToLength && MainActivity.mGame.mCog == null){
					MainActivity.mainAcc.CollectATrophy(25);
				}else
				if(MainActivity.mGame.IsKnifeTouch()){
    				MainActivity.mainAcc.CollectATrophy(22);
				}
			}
			
			int j = MainActivity.mGame.Obsticles.size();
			for(int i = 0; i < j; i++){
				Cog c = MainActivity.mGame.Obsticles.get(i);
				// Each obstacle cog is treated as a circle of its radius; the results are not used
				// here.
				mChainA.SphereCollision(c.mCenterX, c.mCenterY, c.mRadius);
				mChainB.SphereCollision(c.mCenterX, c.mCenterY, c.mRadius);
			}
			
		}
	}
	
	@Override
	public void dispose(){

		// The overlay and nuts are detached under the engine lock before the sprite itself is
		// disposed.
		MainActivity.mainAcc.LockEngine(true);
		DeleteOverlayAndNuts();
		MainActivity.mainAcc.LockEngine(false);
		super.dispose();
	}
	
	public static void Delete(Chains pChains){
		// Records whether the lock was already held so a caller such as Cog.Delete keeps its lock;
		// only a lock taken here is released at the end.
		boolean unlock = MainActivity.mainAcc.getEngine().getEngineLock().isLocked();
		if(!unlock)MainActivity.mainAcc.LockEngine(true);
		
		MainActivity.mGame.mObjects.remove(pChains);
		MainActivity.mGame.mChains.remove(pChains);
		
		
		
		// Removed from every placed cog's list, not only from mCogA and mCogB.
		int size = MainActivity.mGame.mPlacedCogs.size();
		for(int i = 0; i < size; i++){
			MainActivity.mGame.mPlacedCogs.get(i).mChains.remove(pChains);
		}
		
		
		if(pChains.mChainA != null){
			
			Chain.Delete(pChains.mChainA);
		}
		if(pChains.mChainB != null){
			
			Chain.Delete(pChains.mChainB);
		}
		
		if(!pChains.isDisposed())pChains.dispose();
	    
		
		if(!unlock)MainActivity.mainAcc.LockEngine(false);
	}

	public void MakeParticle() {
		// Each chain is cut at its broken links: every broken index ends a piece begun at the
		// previous break or at 0, and pieces spanning only one step are skipped. E.g. 10 links
		// broken at 4 and 5 give pieces 0..4 and 5..9, while 4..5 is skipped.
		if(!MainActivity.deleteMode){
			int start = 0;
			int size = mChainA.mLinks.size();
			for(int i = 1; i < size; i++){
				Link l = mChainA.mLinks.get(i);
				if(l.broken){
					if(i-start > 1){
						new ChainAnimation(mChainA,start,i,2.0f);
					}
					start = i;
				}
			}
			// The tail piece ends at the last index, size-1.
			if(mChainA.mLinks.size()-start > 1 ){
				new ChainAnimation(mChainA,start,mChainA.mLinks.size()-1,2.0f);
			}
			
			
			start = 0;
			size = mChainB.mLinks.size();
			for(int i = 1; i < size; i++){
				Link l = mChainB.mLinks.get(i);
				if(l.broken){
					if(i-start > 1){
						new ChainAnimation(mChainB,start,i,2.0f);
					}
					start = i;
				}
			}
			if(mChainB.mLinks.size()-start > 1){
				new ChainAnimation(mChainB,start,mChainB.mLinks.size()-1,2.0f);
			}
		}
	}
}
