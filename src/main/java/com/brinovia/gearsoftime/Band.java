/*
 * A band joins cog A either to cog B or, while cog B is null, to the current touch point. It is
 * drawn as two chains, and the cog sprite it extends draws nothing itself. Update creates the
 * chains lazily and pins their first links on opposite sides of cog A. It pins their last links on
 * either side of the far end, sets link spacing from the span, and marks links that cross any line
 * obstacle as broken. MakeParticle turns the unbroken runs into ChainAnimations, and Delete
 * unregisters the band from game lists, cogs and chains before disposing it.
 */
package com.brinovia.gearsoftime;

import android.util.FloatMath;

import com.badlogic.gdx.math.MathUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Line;
import org.andengine.opengl.util.GLState;

class Band extends Cog
{
	public Cog mCogA = null;
	public Cog mCogB = null;
	protected Band() 
	{
		// Created at -500,-500 with a gear texture; draw is overridden empty, so only the chains
		// show.
		super(-500, -500, MainActivity.mainAcc.mGEAR_A3, MainActivity.mainAcc.getVertexBufferObjectManager());
	}
	
	public void CreateFirstCogEnd()
	{
	}
	
	private void CreateSecondCogEnd()
	{
		
	}
	public float mLength = 0;
	public void EndPlacement()
	{
				
	}
	
	/**
	 * Needs both mCogA and mCogB set; each cog then lists this band.
	 */
	public void Attach()
	{
		mCogA.mBands.add(this);
		mCogB.mBands.add(this);
		
	}
	
	private Line mLineOne = null;
	private Line mLineTwo = null;
	private boolean mMakeParticle = true;
	private float mBandAlpha = 1.0f;
	private Chain chain1,chain2;
	@Override
	public void Update(float pSecondsElapsed) 
	{
		if ( mCogA == null )
			return;
		
		if ( chain1 == null )
		{
			

			// Each chain starts at cog A's center; the two KeptValues at the first and last link
			// indices are mKV entries 0 and 1, toggled below to pin or free each end.
			chain1 = new Chain(mCogA.mCenterX, mCogA.mCenterY, Link.class);
			chain1.setLength(0.3f);
			
			chain1.mKV.add(new KeptValues(0));
			chain1.mKV.add(new KeptValues(chain1.mLinks.size()-1));
		}
		
		
		if ( chain2 == null )
		{
			

			chain2 = new Chain(mCogA.mCenterX, mCogA.mCenterY, Link.class);
			chain2.setLength(0.3f);
			
			chain2.mKV.add(new KeptValues(0));
			chain2.mKV.add(new KeptValues(chain1.mLinks.size()-1));
		}
		
		if ( mCogA.isVisible() )
		{
			// Rim offset by cog type: 35 for LargeCog, 20 for NormalCog, 13 otherwise; b starts at
			// 0 so the offset is (a, 0) before rotation.
			float a, b= 0;
			if ( mCogA.getClass() == LargeCog.class )
				a = 35;
			else if ( mCogA.getClass() == NormalCog.class )
				a = 20;
			else
				a = 13;
			
			chain1.mKV.get(0).use = true;
			chain2.mKV.get(0).use = true;
			
			// Link 10 serves as the middle link, so each chain needs at least 11 links; the two
			// chains are pinned at plus and minus the rotated offset, leaving cog A on opposite
			// sides.
			Link LMiddle = chain1.mLinks.get(10);
			float x = mCogA.mCenterX, y = mCogA.mCenterY;
			float angleX = LMiddle.pX - x;
			float angleY = LMiddle.pY - y;
			// The x difference is passed first, so the angle is measured from the y axis.
			float angle = MathUtils.atan2(angleX, angleY);
			// The rotated vector is returned through RotateVectorPacket
			Utility.RotateVector(a, b, -(angle * Utility.RadianToDegree));
			
			a = RotateVectorPacket.x;
			b = RotateVectorPacket.y;
			
			Link L = chain1.GetFirstLink();
			L.pX = x + a;
			L.pY = y + b;
				
			L = chain2.GetFirstLink();
			L.pX = x - a;
			L.pY = y - b;
		}
		else
		{
			// Hidden cog A frees both first links instead of pinning them.
			chain1.mKV.get(0).use = false;
			chain2.mKV.get(0).use = false;
		}
		float x,y;
		
		if ( mCogB != null )
		{
			// Hidden cog B frees the far ends and returns early, skipping spacing and the obstacle
			// test, so mBroken keeps its last value.
			if ( mCogB.isVisible() == false )
			{
				chain1.mKV.get(1).use = false;
				chain2.mKV.get(1).use = false;
				return ;
				
			}
			else
			{
				chain1.mKV.get(1).use = true;
				chain2.mKV.get(1).use = true;
			}
			
			x = mCogB.mCenterX;
			y = mCogB.mCenterY;
			
		}
		else
		{
			x = MainActivity.mGame.mCurrentTouchX;
			y = MainActivity.mGame.mCurrentTouchY;
		}
		
		
		float a;
		// The touch end uses a fixed offset of 15.
		if ( mCogB == null )
			a = 15;
		else
		if ( mCogB.getClass() == LargeCog.class )
			a = 35;
		else if ( mCogB.getClass() == NormalCog.class )
			a = 20;
		else
			a = 13;
		
		Link LMiddle = chain1.mLinks.get(10);
		float angleX = LMiddle.pX - x;
		float angleY = LMiddle.pY - y;
		// Unit vector from the far end to the middle link, rotated 90 degrees and scaled by a,
		// places the two last links on either side; at zero length both last links sit on the far
		// end.
		float sqrt = FloatMath.sqrt(angleX*angleX + angleY*angleY);
		
		if ( sqrt == 0 )
		{
			angleX = 0;
			angleY = 0;
		}
		else
		{
			angleX = angleX / sqrt;
			angleY = angleY / sqrt;
		}
		Utility.RotateVector(angleX, angleY, 90);
			
		angleX = RotateVectorPacket.x;
		angleY = RotateVectorPacket.y;
			
		angleX = angleX * a;
		angleY = angleY * a;
		
		Link L = chain1.GetLastLink();
		L.pX = x + angleX;
		L.pY = y + angleY;
	
			
		L = chain2.GetLastLink();
		L.pX = x + -angleX;
		L.pY = y + -angleY;
		
		
		// Calculate Distance
		if ( mCogB != null )
		{
			angleX = mCogB.mCenterX - mCogA.mCenterX;
			angleY = mCogB.mCenterY - mCogA.mCenterY;
		}
		else
		{
			angleX = MainActivity.mGame.mCurrentTouchX - mCogA.mCenterX;
			angleY = MainActivity.mGame.mCurrentTouchY - mCogA.mCenterY;
		}
		float dis = FloatMath.sqrt(angleX*angleX + angleY*angleY);
		
		// Example: span 420 gives 420 / 21 = 20, then divided by the chain's pm.
		chain1.lenDiv = dis / 21.0f / chain1.pm;
		chain2.lenDiv = dis / 21.0f / chain2.pm;
		
		
		// Colour and mBroken are cleared every update, so breakage reflects only the current
		// obstacle test.
		chain1.ResetColour();
		chain2.ResetColour();
		mBroken = false;
		int si = MainActivity.mGame.mLineObsticles.size();
		LineObsticle l;
		
		// Every obstacle is tested against both chains; LineCollision leaves mIndexCollided at the
		// link it hit, and that link is marked broken.
		for ( int i=0 ; i<si ; i++ )
		{
			l = MainActivity.mGame.mLineObsticles.get(i);
			if ( chain1.LineCollision(l.x1, l.y1, l.x2, l.y2) )
			{
				mBroken = true;
				chain1.mLinks.get(chain1.mIndexCollided).broken = true;
			}
			if ( chain2.LineCollision(l.x1, l.y1, l.x2, l.y2) )
			{
				mBroken = true;
				chain2.mLinks.get(chain2.mIndexCollided).broken = true;
			}
		}
		
		if ( mBroken )
		{
			// A break while the knife touch is active awards trophy 21.
			if ( MainActivity.mGame.IsKnifeTouch() )
			{
				MainActivity.mainAcc.CollectATrophy(21);
			}
		}
	}
	
	protected float mR;
	protected float mG;
	protected float mB;
	
	@Override
	public void dispose()
	{
		// Overlay and nuts are removed under the engine lock before the sprite itself is disposed.
		MainActivity.mainAcc.LockEngine(true);
		DeleteOverlayAndNuts();
		MainActivity.mainAcc.LockEngine(false);
		
		super.dispose();
	}
	
	public boolean mBroken = false;
	
	@Override
	protected void draw(GLState pGLState, Camera pCamera)
	{
	}
	
	

	public void MakeParticle() 
	{
		if ( MainActivity.deleteMode )
			return ;
		
		int start = 0;
		Link l;
		
		// Broken links split the chain into runs that share the broken link as a boundary.
		// Example: with 21 links and link 8 broken, runs 0 to 8 and 8 to 20 animate. Two adjacent
		// broken links give no run between them.
		for( int i=1, si=chain1.mLinks.size() ; i<si ; i++ )
		{
			l = chain1.mLinks.get(i);
			
			if ( l.broken )
			{
				if ( i - start > 1 )
				{
					new ChainAnimation(chain1, start, i, 2.0f );
				}
				
				start = i;
			}
		}
		
		
		if ( chain1.mLinks.size() - start > 1 )
		{
			new ChainAnimation(chain1, start, chain1.mLinks.size()-1, 2.0f );
		}
		
		
		start = 0;
		for ( int i=1, si=chain2.mLinks.size() ; i<si ; i++ )
		{
			l = chain2.mLinks.get(i);
			
			if ( l.broken )
			{
				if ( i - start > 1 )
				{
					new ChainAnimation(chain2, start, i, 2.0f );
				}
				
				start = i;
			}
		}
		
		
		if ( chain2.mLinks.size() - start > 1 )
		{
			new ChainAnimation(chain2, start, chain2.mLinks.size()-1, 2.0f );
		}
		
		mMakeParticle  = false;
	}

	
	/**
	 * Any cog other than mCogA, even one not on the band, gets mCogA back.
	 */
	public Cog GetOtherCog(Cog c)
	{
		return ( c!=mCogA )?mCogA:mCogB;
	}
	
	public static void Delete(Band band) 
	{
		// True when the lock is already held; the lock is then neither taken nor released here.
		boolean unlock = MainActivity.mainAcc.getEngine().getEngineLock().isLocked();
		if ( !unlock )
			MainActivity.mainAcc.LockEngine(true);
		
		MainActivity.mGame.mObjects.remove(band);
		MainActivity.mGame.mBands.remove(band);
		
		
		// Removes the band from every placed cog's list, not only its two ends.
		int si = MainActivity.mGame.mPlacedCogs.size();
		
		for ( int i=0 ; i<si ;i++ )
		{
			MainActivity.mGame.mPlacedCogs.get(i).mBands.remove(band);
		}
		
		if ( band.chain1 != null )
			Chain.Delete(band.chain1);
		
		if ( band.chain2 != null )
			Chain.Delete(band.chain2);
		
		
		if ( band.isDisposed() == false ) 
		{
			band.dispose();
		}
		if ( !unlock )
		MainActivity.mainAcc.LockEngine(false);
	}

}
