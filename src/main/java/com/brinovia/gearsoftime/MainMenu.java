/*
 * Builds the animated main menu: a field of spinning cogs, a background, Play and Options buttons,
 * and a Giftiz cog whose look follows the SDK's button status. Each cog turns at its own rate
 * every frame, and its overlay is angled by the cog's direction to Light; overlays are moved from
 * the game scene onto this menu so they draw here. Every interactive piece goes into mObjects, and
 * OnTouch hands each touch to all of them, so special cogs act by overriding IsHit. Drawing order
 * follows attach order, so twelve cogs sit under the background while later pieces draw over it.
 */
package com.brinovia.gearsoftime;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.math.MathUtils;
import com.purplebrain.giftiz.sdk.GiftizSDK;
import com.purplebrain.giftiz.sdk.GiftizSDK.Inner.ButtonNeedsUpdateDelegate;
import com.purplebrain.giftiz.sdk.GiftizSDK.Inner.GiftizButtonStatus;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

class MainMenu extends Screen implements ButtonNeedsUpdateDelegate {

	public boolean isMenuUp = false;
	
	/**
	 * Each cog follows one recipe: an anonymous Cog subclass overriding Update, placement with
	 * setPositionCentered, a rotation rate, registration in mObjects so OnTouch reaches it,
	 * attachment, then moving its overlay onto this menu. Moving a block past the background
	 * sprite changes whether that cog is hidden behind it.
	 */
	public MainMenu()
	{
		//add the gears
		Cog c = new Cog(46, 43, MainActivity.mainAcc.mGEAR_A11, MainActivity.mainAcc.getVertexBufferObjectManager()){
	
			// CalculateCenter is called before mCenterX and mCenterY are read for the overlay
			// angle, so the angle uses this frame's values.
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				// mRotation and the drawn angle grow by the same step; with a rate of 30 and 0.5
				// elapsed, each rises by 15.
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				// The overlay angle depends on where Light lies relative to the cog's centre, not
				// on the spin: Light directly to the right gives atan2 of 0 and an angle of 90,
				// while Light straight below, at larger y, gives 90 plus 90, or 180.
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
		};
		
		c.setPositionCentered(67, 67);
		// The sign of mRotationDirection picks the turning direction and its size the speed; c2
		// below, at -120, turns the opposite way four times as fast.
		c.mRotationDirection = 30f;
		
        mObjects.add(c);

		attachChild(c);
		
		
		

		// Detaching from MainActivity.mGame first frees the overlay for this menu, since AndEngine
		// refuses to attach an entity that still has a parent. Attaching it after the cog draws it
		// on top of the cog.
		MainActivity.mGame.detachChild(c.overlay);
		this.attachChild(c.overlay);
		Cog c2 = new Cog(46, 39, MainActivity.mainAcc.mGEAR_A2, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
				
			}
		};
		c2.setPositionCentered(12, 211);
		c2.mRotationDirection = -120f;
		
	      mObjects.add(c2);

		attachChild(c2);
		MainActivity.mGame.detachChild(c2.overlay);
		this.attachChild(c2.overlay);
		Cog c3 = new Cog(46, 39, MainActivity.mainAcc.mGEAR_A6, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
		};
		c3.setPositionCentered(238, -3);
		c3.mRotationDirection = -60f;
		 
		mObjects.add(c3);

		attachChild(c3);
		MainActivity.mGame.detachChild(c3.overlay);
		this.attachChild(c3.overlay);
 
		Cog c4 = new Cog(46, 39, MainActivity.mainAcc.mGEAR_A3, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
		};
		c4.setPositionCentered(135, 515);
		c4.mRotationDirection = 120f;
		
		mObjects.add(c4);

		attachChild(c4);
		MainActivity.mGame.detachChild(c4.overlay);
		this.attachChild(c4.overlay);
		
		
		Cog c5 = new Cog(752, 537, MainActivity.mainAcc.mGEAR_A12, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
		};
		c5.setPositionCentered(5, 432);
		c5.mRotationDirection =-30;
		 
		mObjects.add(c5);

		attachChild(c5);
		MainActivity.mGame.detachChild(c5.overlay);
		this.attachChild(c5.overlay);
		
		
		Cog c6 = new Cog(752, 537, MainActivity.mainAcc.mGEAR_A11, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
		};
		c6.setPositionCentered(895, 503);
		c6.mRotationDirection =-40;
		 
		mObjects.add(c6);

		attachChild(c6);
		MainActivity.mGame.detachChild(c6.overlay);
		this.attachChild(c6.overlay);
		
		Cog c7 = new Cog(752, 537, MainActivity.mainAcc.mGEAR_A7, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
		};
		c7.setPositionCentered(791, 22);
		c7.mRotationDirection =80;
		 
		mObjects.add(c7);

		attachChild(c7);
		MainActivity.mGame.detachChild(c7.overlay);
		this.attachChild(c7.overlay);
		
		Cog c8 = new Cog(752, 537, MainActivity.mainAcc.mGEAR_A1, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
		};
		c8.setPositionCentered(880, 29);
		c8.mRotationDirection =-160;
		 
		mObjects.add(c8);

		attachChild(c8);
		MainActivity.mGame.detachChild(c8.overlay);
		this.attachChild(c8.overlay);
		
		Cog c9 = new Cog(752, 537, MainActivity.mainAcc.mGEAR_A6, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
		};
		c9.setPositionCentered(943, 94);
		c9.mRotationDirection =80;
		 
		mObjects.add(c9);

		attachChild(c9);
		MainActivity.mGame.detachChild(c9.overlay);
		this.attachChild(c9.overlay);
		
		Cog c10 = new Cog(752, 537, MainActivity.mainAcc.mGEAR_Trophy, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
			// Touching this cog toggles the trophies through MainActivity. There is no isActionUp
			// check, so it runs for every event super.IsHit accepts, while the Giftiz cogs wait
			// for the finger to lift.
			@Override
			public boolean IsHit(TouchEvent te)
			{
				if (super.IsHit(te))
				{
					//we got hit = trigger the trophies
					MainActivity.mainAcc.TrophyToggle();

					return true;
				}
				return false;
			}
		};
		c10.setPositionCentered(875, 195);
		c10.mRotationDirection =-80;
		 
		mObjects.add(c10);

		attachChild(c10);
		MainActivity.mGame.detachChild(c10.overlay);
		this.attachChild(c10.overlay);
		
		Cog c11 = new Cog(752, 537, MainActivity.mainAcc.mGEAR_A8, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
		};
		c11.setPositionCentered(428, 576);
		c11.mRotationDirection =180;
		 
		mObjects.add(c11);

		attachChild(c11);
		MainActivity.mGame.detachChild(c11.overlay);
		this.attachChild(c11.overlay);
		
		Cog c12 = new Cog(46, 43, MainActivity.mainAcc.mGEAR_A2_FACEBOOK, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
			// A hit also starts an ACTION_VIEW intent from the main activity, which Android routes
			// to an app that handles the link; like the trophy cog, it has no action-up check.
			@Override
			public boolean IsHit(TouchEvent te)
			{
				if (super.IsHit(te))
				{
					//we got hit = open the game's page in the browser
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExampleGamePage"));
					MainActivity.mainAcc.startActivity(browserIntent);
					
					return true;
				}
				return false;
			}
		};
		c12.setPositionCentered(855, 355);
		c12.mRotationDirection =160;
		 
		mObjects.add(c12);

		attachChild(c12);
		MainActivity.mGame.detachChild(c12.overlay);
		this.attachChild(c12.overlay);
		
		
		
		// Attached after the first twelve cogs and their overlays, the background draws over them,
		// so those cogs show only where the image does not cover them.
		Sprite backGround = new Sprite(0,0,MainActivity.mainAcc.mMENU_Background,MainActivity.mainAcc.getVertexBufferObjectManager());
		
		attachChild(backGround);
		// Play switches to MainActivity.mLevelSelect through SetScene; it receives touches only
		// because it is added to mObjects.
		mPlayButton = new TurkeyButton(220,365,240,66, MainActivity.mainAcc.mMENU_PlayButton, MainActivity.mainAcc.getVertexBufferObjectManager())
		{
			@Override
			public void Reaction()
			{
				MainActivity.SetScene(MainActivity.mLevelSelect);
			}
		};
		mObjects.add(mPlayButton);
		attachChild(mPlayButton);

		// Options hands off to TriggerOptions on the main activity instead of changing scene
		// itself.
		mOptionsButton = new TurkeyButton(490,365,240,66, MainActivity.mainAcc.mMENU_OptionsButton, MainActivity.mainAcc.getVertexBufferObjectManager())
		{
			@Override
			public void Reaction()
			{
				MainActivity.mainAcc.TriggerOptions();
			}
		};
		mObjects.add(mOptionsButton);
		attachChild(mOptionsButton);
		
		// Attached after the background and both buttons, c13 draws in front of them, unlike the
		// first twelve cogs.
		Cog c13 = new Cog(742, 527, MainActivity.mainAcc.mGEAR_A3, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
			}
		};
		c13.setPositionCentered(742, 527);
		c13.mRotationDirection = 160f;
		
		mObjects.add(c13);

		attachChild(c13);
		MainActivity.mGame.detachChild(c13.overlay);
		this.attachChild(c13.overlay);
		
		//Add the Giftiz 
		UpdateGiftizCog();
		
	}
	
	/**
	 * giftizCog is the working reference UpdateGiftizCog reassigns while building; giftizN,
	 * giftizbadge and giftizWarn keep the three variants Update shows and hides, and giftizN being
	 * null means they are not built yet.
	 */
	Cog giftizCog,c,giftizbadge,giftizWarn,giftizN;
	
	/**
	 * Builds three stacked Giftiz cogs, one per visible status, all left visible so Update can
	 * hide two; while the SDK reports ButtonInvisible it builds nothing.
	 */
	public void UpdateGiftizCog()
	{
		  // On a repeat call, whatever giftizCog last pointed to is detached between
		  // LockEngine(true) and LockEngine(false); after a full build that is the warning
		  // variant.
		  if(giftizCog != null) {
			  MainActivity.mainAcc.LockEngine(true);
			  detachChild(giftizCog);
			  MainActivity.mainAcc.LockEngine(false);
	      }
		
		GiftizButtonStatus status = GiftizSDK.Inner.getButtonStatus(MainActivity.mainAcc);
		
		 // With ButtonInvisible nothing is created, so on a first call giftizN stays null and
		 // Update tries again next frame.
		 if (status!=GiftizButtonStatus.ButtonInvisible)
		 {
			giftizCog = new Cog(0, 0, MainActivity.mainAcc.mGEAR_Giftiz, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
				
				
			}
			@Override
			public boolean IsHit(TouchEvent te)
			{
				// Only a hit that is also an action-up counts. The first such tap sets isMenuUp on
				// MainActivity.mMainMenu and calls buttonClicked; later taps return true without
				// calling the SDK while the flag stays set. As the variants overlap, if several
				// report a hit for one tap, the flag limits the SDK call to the first.
				if (super.IsHit(te) && te.isActionUp())
				{
				//open the Giftiz menu only once
				if (!MainActivity.mMainMenu.isMenuUp)
				{
					MainActivity.mMainMenu.isMenuUp = true;
					GiftizSDK.Inner.buttonClicked(MainActivity.mainAcc);
				}
					
					return true;
				}
				else
				{
					return false;
				}
			}
		};
		// All three variants share this centre and the rate of 60, so they overlap exactly and
		// only visibility tells them apart.
		giftizCog.setPositionCentered(131, 294);
		giftizCog.mRotationDirection =60;
		 
		mObjects.add(giftizCog);

		attachChild(giftizCog);
		MainActivity.mGame.detachChild(giftizCog.overlay);
		this.attachChild(giftizCog.overlay);
		// Resetting the angle to 0 gives every variant the same start; with equal rates they stay
		// aligned, so swapping the visible one shows no jump.
		giftizCog.setRotation(0);
		
		// The first, naked variant is kept in giftizN before giftizCog is reused.
		giftizN=giftizCog;
		
		giftizCog = new Cog(0, 0, MainActivity.mainAcc.mGEAR_Giftiz_badge, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
				
				
			}
			@Override
			public boolean IsHit(TouchEvent te)
			{
				if (super.IsHit(te) && te.isActionUp())
				{
				if (!MainActivity.mMainMenu.isMenuUp)
				{
					MainActivity.mMainMenu.isMenuUp = true;
					GiftizSDK.Inner.buttonClicked(MainActivity.mainAcc);
				}
					return true;
				}
				else
				{
					return false;
				}
			}
		};
		giftizCog.setPositionCentered(131, 294);
		giftizCog.mRotationDirection =60;
		 
		mObjects.add(giftizCog);

		attachChild(giftizCog);
		MainActivity.mGame.detachChild(giftizCog.overlay);
		this.attachChild(giftizCog.overlay);
		
		giftizCog.setRotation(0);
		
		giftizbadge=giftizCog;
		
		// The warning variant is built last, so giftizCog ends up pointing at it.
		giftizCog = new Cog(0, 0, MainActivity.mainAcc.mGEAR_Giftiz_warning, MainActivity.mainAcc.getVertexBufferObjectManager()){
			
			@Override
			public void Update(float pElapsedTime)
			{
				//do the standard update
				mRotation+=mRotationDirection*pElapsedTime;
				setRotation(getRotation() + mRotationDirection * pElapsedTime);
				
				CalculateCenter();
				
				//position the overlay correctly
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation(MathUtils.atan2(Light.y - mCenterY, Light.x - mCenterX) * Utility.RadianToDegree + 90);
				
				
			}
			@Override
			public boolean IsHit(TouchEvent te)
			{
				if (super.IsHit(te) && te.isActionUp())
				{
				 
				if (!MainActivity.mMainMenu.isMenuUp)
				{
					MainActivity.mMainMenu.isMenuUp = true;
					GiftizSDK.Inner.buttonClicked(MainActivity.mainAcc);
				}
					
					return true;
				}
				else
				{
					return false;
				}
			}
		};
		giftizCog.setPositionCentered(131, 294);
		giftizCog.mRotationDirection =60;
		 
		mObjects.add(giftizCog);

		attachChild(giftizCog);
		MainActivity.mGame.detachChild(giftizCog.overlay);
		this.attachChild(giftizCog.overlay);
		
		giftizCog.setRotation(0);
		
		giftizWarn=giftizCog;
		}
		
	}
	
	/**
	 * The SDK callback does nothing; the variants are refreshed by polling the status in Update
	 * instead.
	 */
	@Override
	public void buttonNeedsUpdate() {
	}
	
    private TurkeyButton mPlayButton,mExitButton,mOptionsButton;
    @Override
	public void Update(float pSecondsElapsed)
    {
    	super.Update(pSecondsElapsed);
    	
    	// When the field c is set, it is centred on Light every frame.
    	if (c!=null)
    	{
    		c.setPositionCentered(Light.x, Light.y);
    	}
    	
    	//Set button visibility
		// The three variants are made by UpdateGiftizCog, which is called again here while they
		// are missing because the status was invisible before.
		if (giftizN == null)
			UpdateGiftizCog();
		// The status is read fresh each frame, so a change reported by the SDK shows on the next
		// frame.
		GiftizSDK.Inner.GiftizButtonStatus status = GiftizSDK.Inner.getButtonStatus(MainActivity.mainAcc);
		
		// Exactly one variant is visible per status, and on ButtonInvisible the previous
		// visibility is left as it was.
		if (status!=GiftizButtonStatus.ButtonInvisible)
		{
		// For example, ButtonBadge hides giftizN and giftizWarn and shows giftizbadge, since each
		// setVisible compares against a different status.
		giftizN.setVisible(status==GiftizButtonStatus.ButtonNaked);
		giftizWarn.setVisible(status==GiftizButtonStatus.ButtonWarning);
		giftizbadge.setVisible(status==GiftizButtonStatus.ButtonBadge);
		}
		
    }
    
    
	/**
	 * Every object gets the touch and return values are ignored, so overlapping objects can all
	 * react to one event; a cog needing a touch action must override IsHit, as the trophy, page
	 * and Giftiz cogs do.
	 */
	@Override
	public void OnTouch(TouchEvent pOnSceneTouchEvent)
	{
		for (IObject obj: mObjects)
    	{
    		obj.IsHit(pOnSceneTouchEvent);
    	}
	}
	
}
