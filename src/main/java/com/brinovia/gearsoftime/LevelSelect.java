/*
 * Builds the level-select scene as a row of camera-wide pages placed side by side, each with a
 * 4-by-5 grid of level buttons, and frames the view with decorative cogs. The constructor places
 * eleven cogs, may unlock one more level, and then generates the pages. Next and Previous buttons
 * only raise flags, and Update turns those flags into a 60-step camera slide that carries the cogs
 * along. AdjustCamera and resetGears reach the cogs by index in mCogs, so their position lists
 * must follow the constructor's add order. Level buttons start levels through MainActivity, and
 * levels above 55 also depend on the DLC purchase flag.
 */
package com.brinovia.gearsoftime;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

class LevelSelect extends Screen
{
	private Sprite backGround = null;
	/**
	 * True while a page slide is running; the Next and Previous reactions ignore taps until Update
	 * clears it.
	 */
	boolean mRunning = false;
	/**
	 * Direction flags for the active slide; left cogs spin only while previous is set and right
	 * cogs only while next is set.
	 */
	boolean previous = false;
	boolean next = false;
	ArrayList<Cog> mCogs = new ArrayList<Cog>();
	/**
	 * Counts Update calls within one slide, from 0 up to 60.
	 */
	int timer = 0;
	
	/**
	 * The order of these calls sets each cog's index in mCogs. SortLevelNo runs before page
	 * generation so that a level it unlocks already shows as open.
	 */
	public LevelSelect()
	{	
		//create cogs
		final MainActivity m = MainActivity.mainAcc;
		addGearLeft(m.mGEAR_A1, 74,24, -90);
		addGearLeft(m.mGEAR_A2, 17,17, 90);
		addGearLeft(m.mGEAR_A3, 9,74, -90);
		addGearLeft(m.mGEAR_A4, 32,161, 45);
		addGearLeft(m.mGEAR_A13, 38,508, -90);
		
		addGearRight(m.mGEAR_A5, 846,524, 90);
		addGearRight(m.mGEAR_A6, 926,431, -90);
		addGearRight(m.mGEAR_A3, 917,342, 180);
		addGearRight(m.mGEAR_A2, 928,37, 60);
		addGearRight(m.mGEAR_A7, 846,0, -30);
		addGearRight(m.mGEAR_A1, 963, 82, -60);

			
		SortLevelNo();
		GenerateLevelScreens(10);
		MainActivity.mNeedsUpdate = true;
	}
	
	/**
	 * Moves the camera to the page that holds the highest unlocked level, using integer division
	 * by the 20 buttons per page. For example, mUnlockedLevels 25 gives 24/20 = 1, so adj is one
	 * CAMERA_WIDTH, while 20 gives 19/20 = 0. The camera shifts from its current centre, so
	 * repeated calls add up, but the cogs are placed at absolute positions.
	 */
	public void AdjustCamera()
	{
		int adj = MainActivity.mUnlockedLevels-1;
		adj /= 20;
		adj *= MainActivity.CAMERA_WIDTH;
		Camera camera = MainActivity.mainAcc.getEngine().getCamera();
		camera.setCenter(camera.getCenterX() + adj, camera.getCenterY());
		next = false;
		previous = false;
		timer = 0;
		mRunning = false;
		int i = 0;
		mCogs.get(i++).setPositionCentered(74+adj,24);
		mCogs.get(i++).setPositionCentered(17+adj,17);
		mCogs.get(i++).setPositionCentered(9+adj,74);
		mCogs.get(i++).setPositionCentered(32+adj,161);
		mCogs.get(i++).setPositionCentered(38+adj,508);
		mCogs.get(i++).setPositionCentered(846+adj,524);
		mCogs.get(i++).setPositionCentered(926+adj,431);
		mCogs.get(i++).setPositionCentered(917+adj,342);
		mCogs.get(i++).setPositionCentered(928+adj,37);
		mCogs.get(i++).setPositionCentered(846+adj,0);
		mCogs.get(i++).setPositionCentered(963+adj,82);
	}
	
	/**
	 * Unlocks at most one extra level per call, and only when the highest unlocked level already
	 * has a database entry and the maximum has not been reached.
	 */
	void SortLevelNo()
	{
		if(MainActivity.mUnlockedLevels != MainActivity.mMaxLevels)
		{
			MainActivity m = MainActivity.mainAcc;
			if(m.mDbHelper.isLevelInDatabase(MainActivity.mUnlockedLevels))
				MainActivity.mUnlockedLevels++;
		}		
	}
	
	/**
	 * Builds up to n pages. Page k holds levels 20k+1 to 20k+20, and lvlNo carries on from page to
	 * page.
	 */
	void GenerateLevelScreens(int n)
	{
		int LevelScreens = n;
		int lvlNo = 1;

		for(int k=0; k < LevelScreens; k++)
		{
			// Pages alternate backgrounds: odd pages use Background1 and even pages use
			// Background2.
			if(1 == k%2)
				backGround = new Sprite(k*MainActivity.CAMERA_WIDTH,0, MainActivity.mainAcc.mGAME_Background1, MainActivity.mainAcc.getVertexBufferObjectManager());
			else
				backGround = new Sprite(k*MainActivity.CAMERA_WIDTH,0, MainActivity.mainAcc.mGAME_Background2, MainActivity.mainAcc.getVertexBufferObjectManager());
			
			// The very low z-index keeps the background behind the buttons and cogs.
			backGround.setZIndex(-100000);
			attachChild(backGround);
			
			// The grid has 4 rows (i) and 5 columns (j). Because j starts at 1, the first column
			// sits one button width plus 5 to the right of x = 17.
			for(int i=0; i < 4; i++)
			{
				for(int j=1; j < 6; j++)
				{			
					TurkeyButton button; 
		
					if(lvlNo <= MainActivity.mUnlockedLevels)
					{
						// Unlocked levels above 55 open the DLC screen until HAS_PURCHASED_DLC is
						// true.
						if(lvlNo > 55)
						{
							 button = new TurkeyButton(17+j*(MainActivity.mainAcc.mLEVEL_LevelButtonVisible.getWidth()+5)+k*MainActivity.CAMERA_WIDTH,8+i*(MainActivity.mainAcc.mLEVEL_LevelButtonGray.getHeight()+5), MainActivity.mainAcc.mLEVEL_LevelButtonVisible, MainActivity.mainAcc.getVertexBufferObjectManager())
							{
								@Override public void Reaction()
								{
									if(!MainActivity.HAS_PURCHASED_DLC)
										MainActivity.mainAcc.SendToDlc();
									else
									{
										// Starting a level also clears the game's move count, last
										// cog and time taken.
										MainActivity.mainAcc.SwapLevel(additionalValue);
										MainActivity.mGame.mNumberOfMoves = 0;
										MainActivity.mGame.mLastCog = null;
										MainActivity.mGame.mTimeTaken = 0.f;
									}
								}
							};
							button.additionalValue = lvlNo;
							mObjects.add(button);
							attachChild(button);
						}
						else
						{
							button = new TurkeyButton(17+j*(MainActivity.mainAcc.mLEVEL_LevelButtonVisible.getWidth()+5)+k*MainActivity.CAMERA_WIDTH,8+i*(MainActivity.mainAcc.mLEVEL_LevelButtonGray.getHeight()+5), MainActivity.mainAcc.mLEVEL_LevelButtonVisible, MainActivity.mainAcc.getVertexBufferObjectManager())
							{
								@Override public void Reaction() 
								{
									MainActivity.mainAcc.SwapLevel(additionalValue);
									MainActivity.mGame.mNumberOfMoves = 0;
									MainActivity.mGame.mLastCog = null;
									MainActivity.mGame.mTimeTaken = 0.f;
								}
							};
							button.additionalValue = lvlNo;
							mObjects.add(button);
							attachChild(button);
						}
					}

					else
					{
						// A locked level gets the gray texture and a reaction that does nothing.
						button = new TurkeyButton(17+j*(MainActivity.mainAcc.mLEVEL_LevelButtonVisible.getWidth()+5)+k*MainActivity.CAMERA_WIDTH,8+i*(MainActivity.mainAcc.mLEVEL_LevelButtonGray.getHeight()+5), MainActivity.mainAcc.mLEVEL_LevelButtonGray, MainActivity.mainAcc.getVertexBufferObjectManager())
						{
							@Override public void Reaction() 
							{

							}
						};
						button.additionalValue = lvlNo;
						mObjects.add(button);
						attachChild(button);
					}
					
					Text text = new Text(0,0, MainActivity.mainAcc.mFont, ""+lvlNo, MainActivity.mainAcc.getVertexBufferObjectManager());
					// Centres the number horizontally and places it at 35% of the button height.
					text.setPosition(button.getWidth()*0.5f-text.getWidthScaled()*0.5f,button.getHeight()*0.35f-text.getHeightScaled()*0.5f);
				       
				    // Only unlocked buttons show their number.
				    if(lvlNo <= MainActivity.mUnlockedLevels)
				    	button.attachChild(text);
				    
				    // For levels with a database entry, three badges appear at x 5, 47 and 89.
				    // Each badge drops to 0.2 alpha when its goal was not reached.
				    if(MainActivity.mainAcc.mDbHelper.isLevelInDatabase(lvlNo))
				    {			    			    	
				    	Sprite s = new Sprite(5,82,MainActivity.mainAcc.mLEVEL_LevelButtonTime,MainActivity.mainAcc.getVertexBufferObjectManager());
				    	if(!MainActivity.mainAcc.mDbHelper.getGoalTimingAchieved(lvlNo))
				    		s.setAlpha(0.2f);
				    	button.attachChild(s);
				    	
				    	s = new Sprite(47,82,MainActivity.mainAcc.mLEVEL_LevelButtonMoves,MainActivity.mainAcc.getVertexBufferObjectManager());
				    	if(!MainActivity.mainAcc.mDbHelper.getGoalMovesAchieved(lvlNo))
				    		s.setAlpha(0.2f);
				    	button.attachChild(s);
				    	
				    	s = new Sprite(89,82,MainActivity.mainAcc.mLEVEL_LevelButtonPerf,MainActivity.mainAcc.getVertexBufferObjectManager());
				    	if(!MainActivity.mainAcc.mDbHelper.getPerfectTiming(lvlNo))
				    		s.setAlpha(0.2f);
				    	button.attachChild(s);
				    }
				    lvlNo++;
				}		
			}
			
			final int x=k;
			
			
			// Here lvlNo is the first level of the next page. For example, with 25 unlocked, page
			// 0 ends with lvlNo = 21, so page 1 gets navigation. Page 1 ends with lvlNo = 41, so
			// generation stops there.
			if(lvlNo <= MainActivity.mUnlockedLevels)
			{
				if(k+1 != LevelScreens)
				{
					TurkeyButton Next = new TurkeyButton(MainActivity.CAMERA_WIDTH-MainActivity.mainAcc.mLEVEL_LevelButtonVisible.getWidth()-10+x*MainActivity.CAMERA_WIDTH,150, MainActivity.mainAcc.mLEVEL_LevelButtonVisible, MainActivity.mainAcc.getVertexBufferObjectManager()) {
						@Override
						public void Reaction() {
							// Reads the flags through MainActivity.mLevelSelect, not this
							// instance, and ignores taps while a slide runs.
							if(!MainActivity.mLevelSelect.mRunning && !MainActivity.mLevelSelect.next)
							{
								MainActivity.mLevelSelect.next = true;
								MainActivity.mLevelSelect.mRunning = true;
							}
						}		
					};
					mObjects.add(Next);
					attachChild(Next);	
					Sprite s = new Sprite(0,0, MainActivity.mainAcc.mLEVEL_LevelButtonFor, MainActivity.mainAcc.getVertexBufferObjectManager());
					Next.attachChild(s);	
				}
					
				Sprite s = new Sprite(0,0, MainActivity.mainAcc.mLEVEL_LevelButtonBack, MainActivity.mainAcc.getVertexBufferObjectManager());
				// Page k creates the Previous button for page k+1, offset by one extra
				// CAMERA_WIDTH.
				TurkeyButton Previous = new TurkeyButton(10+x*MainActivity.CAMERA_WIDTH+MainActivity.CAMERA_WIDTH,235, MainActivity.mainAcc.mLEVEL_LevelButtonVisible, MainActivity.mainAcc.getVertexBufferObjectManager()) {
					@Override
					public void Reaction() 
					{
						if(!MainActivity.mLevelSelect.mRunning && !MainActivity.mLevelSelect.previous)
						{
							MainActivity.mLevelSelect.previous = true;
							MainActivity.mLevelSelect.mRunning = true;
						}
					}		
				};
				mObjects.add(Previous);
				attachChild(Previous);	
				Previous.attachChild(s);

			}
			else{
				// When the next page's first level is locked, a gray, inactive Next button is
				// shown.
				TurkeyButton Next = new TurkeyButton(MainActivity.CAMERA_WIDTH-MainActivity.mainAcc.mLEVEL_LevelButtonVisible.getWidth()-10+x*MainActivity.CAMERA_WIDTH,150, MainActivity.mainAcc.mLEVEL_LevelButtonGray, MainActivity.mainAcc.getVertexBufferObjectManager()) {
					@Override
					public void Reaction() 
					{
						
					}		
				};
				mObjects.add(Next);
				attachChild(Next);
				Sprite s = new Sprite(0,0, MainActivity.mainAcc.mLEVEL_LevelButtonFor, MainActivity.mainAcc.getVertexBufferObjectManager());
				Next.attachChild(s);
				// Stops building pages, so no page past the first locked level is ever created.
				break;

			}

		}
	}
	
	/**
	 * Creates a cog that spins only during a Previous slide, turning by speed times elapsed time.
	 * The cog's overlay moves from the game scene to this scene. The cog is added to mObjects for
	 * touch and to mCogs for index-based repositioning.
	 */
	Cog addGearLeft(ITextureRegion[] gear, float x, float y, int speed)
	{
		Cog c = new Cog(46,39,gear,MainActivity.mainAcc.getVertexBufferObjectManager())
		{
			@Override
			public void Update(float pElapsedTime)
			{
				if(MainActivity.mLevelSelect.previous)
				{
					mRotation += mRotationDirection*pElapsedTime;
					setRotation(getRotation()+mRotationDirection*pElapsedTime);	
				}	
				CalculateCenter();
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				// Turns the overlay to face the moving Light position, converting radians to
				// degrees and adding 90.
				overlay.setRotation((MathUtils.atan2(Light.y-this.mCenterY, Light.x-this.mCenterX))*Utility.RadianToDegree+90);
			}
			
		};
		c.setPositionCentered(x, y);
		c.mRotationDirection = speed;
		mObjects.add(c);
		this.attachChild(c);
		MainActivity.mGame.detachChild(c.overlay);
		this.attachChild(c.overlay);
		mCogs.add(c);
		
		return c;
	}
	
	/**
	 * Same as addGearLeft, except the cog spins only during a Next slide.
	 */
	Cog addGearRight(ITextureRegion[] gear, float x, float y, int speed)
	{
		Cog c = new Cog(46,39,gear,MainActivity.mainAcc.getVertexBufferObjectManager())
		{
			@Override
			public void Update(float pElapsedTime)
			{
				if(MainActivity.mLevelSelect.next)
				{
					mRotation += mRotationDirection*pElapsedTime;
					setRotation(getRotation()+mRotationDirection*pElapsedTime);	
				}	
				CalculateCenter();
				overlay.setX(this.getX());
				overlay.setY(this.getY());
				overlay.setAlpha(this.getAlpha());
				overlay.setScale(this.getScaleX());
				overlay.setRotation((MathUtils.atan2(Light.y-this.mCenterY, Light.x-this.mCenterX))*Utility.RadianToDegree+90);
			}
			
		};
		c.setPositionCentered(x, y);
		c.mRotationDirection = speed;
		mObjects.add(c);
		this.attachChild(c);
		MainActivity.mGame.detachChild(c.overlay);
		this.attachChild(c.overlay);
		mCogs.add(c);
		
		return c;
	}
	
	/**
	 * Returns the cogs to their first-page positions and clears the slide state. It does not move
	 * the camera.
	 */
	public void resetGears()
	{

		next = false;
		previous = false;
		timer = 0;
		mRunning = false;
		int i = 0;
		mCogs.get(i++).setPositionCentered(74,24);
		mCogs.get(i++).setPositionCentered(17,17);
		mCogs.get(i++).setPositionCentered(9,74);
		mCogs.get(i++).setPositionCentered(32,161);
		mCogs.get(i++).setPositionCentered(38,508);
		mCogs.get(i++).setPositionCentered(846,524);
		mCogs.get(i++).setPositionCentered(926,431);
		mCogs.get(i++).setPositionCentered(917,342);
		mCogs.get(i++).setPositionCentered(928,37);
		mCogs.get(i++).setPositionCentered(846,0);
		mCogs.get(i++).setPositionCentered(963,82);
	}
	
	@Override
	public void Update(float pSecondsElapsed)
	{
		// Steps the slide once per call, not per unit of time, so one slide lasts 60 calls and
		// moves 60 × 16 = 960 units.
		super.Update(pSecondsElapsed);
		Camera camera = MainActivity.mainAcc.GetEngine().getCamera();
		if(mRunning)
		{
			if(next)
			{
				 if(timer!=60)
				 {
					 camera.setCenter(camera.getCenterX()+16, camera.getCenterY());						 
					 for(int i=0; i < mCogs.size(); i++)
					 {
						 Cog c = mCogs.get(i);
						 // Moving the cogs with the camera keeps them fixed on screen during a
						 // slide.
						 c.setPositionCentered(c.mCenterX+16, c.mCenterY);
					 }	 
					 timer++;
				 }
				 else
				 {
					 next = false;
					 timer = 0;
				 }
			}
			else if(previous)
			{
				 if(timer!=60)
				 {
					 camera.setCenter(camera.getCenterX()-16, camera.getCenterY());						 
					 for(int i=0; i < mCogs.size(); i++)
					 {
						 Cog c = mCogs.get(i);
						 c.setPositionCentered(c.mCenterX-16, c.mCenterY);
					 }	 
					 timer++;
				 }
				 else
				 {
					 previous = false;
					 timer = 0;
				 }
			}
			
			// After the 61st call resets timer, or if mRunning was set with neither flag, the
			// slide ends here.
			if(timer==0)
				mRunning = false;
		}
	}
	
	@Override
	public void OnTouch(TouchEvent pOnSceneTouchEvent)
	{
		// Passes the touch to every object in mObjects, and each object's IsHit decides whether it
		// responds.
		for(IObject i : mObjects)
			i.IsHit(pOnSceneTouchEvent);
	}
}
