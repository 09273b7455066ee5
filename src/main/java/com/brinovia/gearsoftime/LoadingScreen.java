/*
 * Shows a background with two counter-rotating gears while a background thread runs, then switches
 * to the screen it was asked to load. LoadScreen displays this screen, remembers the target,
 * starts the thread at minimum priority and listens for it. notifyOfThreadComplete then sets the
 * target scene and raises mNeedsUpdate.
 */
package com.brinovia.gearsoftime;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

class LoadingScreen extends Screen implements ThreadCompleteListener
{
	private NotifyingThread t = null;
	
	public LoadingScreen()
	{
		super();
		final MainActivity m = MainActivity.mainAcc;
		Sprite sb = new Sprite(0,0,MainActivity.mainAcc.mLOADING_Background,MainActivity.mainAcc.getVertexBufferObjectManager());
		this.attachChild(sb);
		sb.setZIndex(0);
		
		Cog c = new Cog(46,43,new ITextureRegion[]{m.mLOADING_Gear,m.mGEAR_A11[1]},m.getVertexBufferObjectManager()) {
			@Override
			public void Update(float pElapsedTime)
			{
				// Turns the gear by mRotationDirection times the elapsed time and recomputes its
				// centre after each step.
				mRotation  += mRotationDirection * pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				CalculateCenter();
			}
		};
		
		c.setPositionCentered(840,412);
		c.mRotationDirection = 50;
		c.setZIndex(5000000);
		this.mObjects.add(c);
		this.attachChild(c);
		
		// Takes the cog's overlay out of the game scene when a game scene exists.
		if(MainActivity.mGame != null)
		{
			MainActivity.mGame.detachChild(c.overlay);
		}
		
		
		Cog c1 = new Cog(46,43,new ITextureRegion[]{m.mLOADING_Gear,m.mGEAR_A11[1]},m.getVertexBufferObjectManager()) {
			@Override
			public void Update(float pElapsedTime)
			{
				mRotation  += mRotationDirection * pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				CalculateCenter();
			}
		};
		
		c1.setPositionCentered(888,378);
		c1.mRotationDirection = -50;
		c1.setZIndex(5000000);
		this.mObjects.add(c1);
		this.attachChild(c1);
		
		if(MainActivity.mGame != null)
		{
			MainActivity.mGame.detachChild(c1.overlay);
		}
		
		

		
	}
	public Screen screen = null;
	public void LoadScreen(Screen scr,LoadingThread thread)
	{
		if(scr != MainActivity.mGame)
		{
		}
		MainActivity.FinalSetScene(this);
		screen = scr;
		if(thread == null)
		{
			t = new LoadingThread();
		}
		else
		{
			t = thread;
		}
		t.setPriority(Thread.MIN_PRIORITY);
		t.addListener(this);
		t.start();
		if(scr == MainActivity.mGame)
		{
			// The init flag skips the ad on the first game load after a load of any other screen.
			// Loading a menu sets init true, the next game load clears it without an ad, and a
			// further game load shows one unless the DLC was bought.
			if(!MainActivity.mainAcc.init)
			{

				if (!MainActivity.HAS_PURCHASED_DLC)
					AdBuddiz.getInstance().showAd();

			}
			else
			{
				MainActivity.mainAcc.init = false;
			}
			
		}
		else
		{
			MainActivity.mainAcc.init = true;
		}
	}

	@Override
	public void OnTouch(TouchEvent pOnSceneTouchEvent) {
	}
	@Override
	public void notifyOfThreadComplete(Thread thread) {
		t = null;
        System.gc();
		MainActivity.FinalSetScene(screen);
		MainActivity.mNeedsUpdate = true;

		
		
	}
}
