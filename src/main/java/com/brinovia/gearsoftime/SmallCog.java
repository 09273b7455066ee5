/*
 * A small gear with a randomly chosen texture that, while a chain or small band is held, tints
 * itself each frame to show whether it can take the link. Both constructors pick a texture at
 * random from the main activity's small gear list and set the gear's inventory slot beside the
 * game inventory.
 */
package com.brinovia.gearsoftime;

import java.util.Random;

import org.andengine.entity.sprite.Sprite;

class SmallCog extends Cog 
{
	Sprite nut,nutO;
	public SmallCog()
	{
		
		// The index is (size−1)·r rounded to the nearest whole number. With 3 textures, r below
		// 0.25 gives 0, below 0.75 gives 1, and otherwise 2, so the first and last textures come
		// up half as often. The list must not be empty.
		super(-500,-500,MainActivity.mainAcc.mSmallGears.get((int)(0.5f +(MainActivity.mainAcc.mSmallGears.size()-1)* new Random().nextFloat())), MainActivity.mainAcc.getVertexBufferObjectManager());
		// Inventory slot: half a radius right of the inventory's x, and one radius below y 140.
		invX = MainActivity.mGame.mInventory.getX() + mRadius*0.5f;
		invY = 140 + mRadius;
	}
	public SmallCog(float pX,float pY)
	{
		super(pX,pY,MainActivity.mainAcc.mSmallGears.get((int)(0.5f +(MainActivity.mainAcc.mSmallGears.size()-1)* new Random().nextFloat())), MainActivity.mainAcc.getVertexBufferObjectManager());
		invX = MainActivity.mGame.mInventory.getX() + mRadius*0.5f;
		invY = 140 + mRadius;
	}
	/**
	 * Tints this cog while a chain or small band is held. Red means its first cog is already
	 * linked to this cog by a chain or band; otherwise, and on the first cog itself, it is white.
	 */
	@Override
	public void Update(float pSecondsElapsed)
	{
		super.Update(pSecondsElapsed);
		// The held object itself keeps whatever tint it already has.
		if(this == MainActivity.mGame.mCog) return;
		if(MainActivity.mGame.mCog != null)
		{
			Class test = MainActivity.mGame.mCog.getClass();
			// White is the default each frame, and the checks below can only switch it to red.
			setColor(1,1,1);
			if(test == Chains.class)
			{
				Chains c = (Chains)MainActivity.mGame.mCog;
				// Before a first cog is picked, it stays white.
				if(c.mCogA == null) return;
				{
					if(this == c.mCogA)
					{
						setColor(1,1,1);
						return;
					}
					int counter = mChains.size();
					for(int i = 0; i < counter; i++)
					{
						Chains p = mChains.get(i);
						if(p.mCogA == c.mCogA || p.mCogB == c.mCogA)
						{
							setColor(1,0,0);
							return;
						}
					}
					counter = mBands.size();
					for(int i = 0; i < counter; i++)
					{
						Band b = mBands.get(i);
						if(b.mCogA == c.mCogA || b.mCogB == c.mCogA)
						{
							setColor(1,0,0);
							return;
						}
					}
				}
			}
			else if(test == SmallBand.class)
			{
				SmallBand c = (SmallBand)MainActivity.mGame.mCog;
				// With no first cog yet, or when this is the first cog, the white set above stays.
				if(c.mCogA == null || this == c.mCogA) return;
				{
					int counter = mChains.size();
					for(int i = 0; i < counter; i++)
					{
						Chains p = mChains.get(i);
						if(p.mCogA == c.mCogA || p.mCogB == c.mCogA)
						{
							setColor(1,0,0);
							return;
						}
					}
					counter = mBands.size();
					for(int i = 0; i < counter; i++)
					{
						Band b = mBands.get(i);
						if(b.mCogA == c.mCogA || b.mCogB == c.mCogA)
						{
							setColor(1,0,0);
							return;
						}
					}
				}
			}
			else setColor(1,1,1);
		}
		else setColor(1,1,1);
	}
}
