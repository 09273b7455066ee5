/*
 * A Cog that carries a Battery sprite and an isUsed flag. Disposing it detaches and disposes the
 * battery before the cog itself, so Battery must be set by then. Each update tints it red while a
 * chain or small band is held, and white otherwise.
 */
package com.brinovia.gearsoftime;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

class StartCog extends Cog 
{
	public boolean isUsed = false;
	public Sprite Battery;
	public StartCog(float pX, float pY,ITextureRegion[] pTextureRegion) 
	{
		super(pX, pY,pTextureRegion, MainActivity.mainAcc.getVertexBufferObjectManager());
	}
	@Override
	public void dispose()
	{
		MainActivity.mGame.detachChild(Battery);
		Battery.dispose();
		super.dispose();
	}
	@Override
	public void Update(float pSecondsElapsed)
	{
		super.Update(pSecondsElapsed);
		if(MainActivity.mGame.mCog != null)
		{
			Class test = MainActivity.mGame.mCog.getClass();
			if(test != Chains.class && 
					test != SmallBand.class
					)
				setColor(1,1,1);
			else
				setColor(1,0,0);
		}else setColor(1,1,1);
	}
}
