/*
 * Shows a vertically scrolling list of the first 31 trophy records, with four decorative gold
 * gears that turn only while the list moves. The constructor builds the rows from the trophy
 * database and stores in lastY where the list ends. OnTouch drags the camera and keeps the last
 * drag step as momentum, and Update lets that momentum decay, coasting once the finger lifts. Both
 * pass the new camera centre through CapIt, then re-place the gears and background so they stay
 * fixed on screen.
 */
package com.brinovia.gearsoftime;

import com.badlogic.gdx.math.MathUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class TrophyPage extends Screen
{
	Sprite background;
	public float prevY,momentum;
	TouchEvent prevTouchEvent = null;
	boolean movedThisScreen = false;
	/**
	 * The y offsets of the four gears, equal to their constructor y values, in the order they are
	 * added to mObjects; index i must match mObjects entry i.
	 */
	float lastY = 0,floatArr[] = new float[]{249,442,101,19};
	public TrophyPage()
	{
		MainActivity m = MainActivity.mainAcc;
		background = new Sprite(0,0,m.mGAME_Background2,m.getVertexBufferObjectManager());
		this.attachChild(background);
		Cog c = new Cog(46,43,m.mGEAR_A11_GOLD,m.getVertexBufferObjectManager())
		{
			@Override
			public void Update(float pSecondsElapsed)
			{
				// The gear turns by speed × seconds × the page's momentum, so it stops when
				// scrolling stops: speed 30, momentum 10 and 0.016 s give 4.8 degrees. The overlay
				// follows the gear and is turned to face Light.
				mRotation += mRotationDirection * pSecondsElapsed * MainActivity.mTrophyPage.momentum;
				setRotation(getRotation() + mRotationDirection * pSecondsElapsed * MainActivity.mTrophyPage.momentum);
				CalculateCenter();
				overlay.setX(getX());
				overlay.setY(getY());
				overlay.setAlpha(getAlpha());
				overlay.setScale(getScaleX());
				overlay.setRotation( MathUtils.atan2((Light.y - mCenterY) , Light.x - mCenterX)*Utility.RadianToDegree + 90);
			}
		};
		c.setPositionCentered(882,249);
		c.mRotationDirection = 30;
		mObjects.add(c);
		attachChild(c);
		// The overlay is moved off the game scene and onto this page so that it draws with its
		// gear.
		MainActivity.mGame.detachChild(c.overlay);
		attachChild(c.overlay);
		c.setColor(0.9f,0.9f,0.9f);
		c.overlay.setColor(0.9f,0.9f,0.9f);
		
		Cog c2 = new Cog(46,43,m.mGEAR_A10_GOLD,m.getVertexBufferObjectManager())
		{
			@Override
			public void Update(float pSecondsElapsed)
			{
				mRotation += mRotationDirection * pSecondsElapsed * MainActivity.mTrophyPage.momentum;
				setRotation(getRotation() + mRotationDirection * pSecondsElapsed * MainActivity.mTrophyPage.momentum);
				CalculateCenter();
				overlay.setX(getX());
				overlay.setY(getY());
				overlay.setAlpha(getAlpha());
				overlay.setScale(getScaleX());
				overlay.setRotation( MathUtils.atan2((Light.y - mCenterY) ,(Light.x - mCenterX))*Utility.RadianToDegree + 90);
			}
		};
		c2.setPositionCentered(723,442);
		c2.mRotationDirection = -30;
		mObjects.add(c2);
		attachChild(c2);
		MainActivity.mGame.detachChild(c2.overlay);
		attachChild(c2.overlay);
		c2.setColor(0.9f,0.9f,0.9f);
		c2.overlay.setColor(0.9f,0.9f,0.9f);
		
		Cog c3 = new Cog(46,43,m.mGEAR_A7_GOLD,m.getVertexBufferObjectManager())
		{
			@Override
			public void Update(float pSecondsElapsed)
			{
				mRotation += mRotationDirection * pSecondsElapsed * MainActivity.mTrophyPage.momentum;
				setRotation(getRotation() + mRotationDirection * pSecondsElapsed * MainActivity.mTrophyPage.momentum);
				CalculateCenter();
				overlay.setX(getX());
				overlay.setY(getY());
				overlay.setAlpha(getAlpha());
				overlay.setScale(getScaleX());
				overlay.setRotation( MathUtils.atan2((Light.y - mCenterY) ,(Light.x - mCenterX))*Utility.RadianToDegree + 90);
			}
		};
		c3.setPositionCentered(769,101);
		c3.mRotationDirection = -60;
		mObjects.add(c3);
		attachChild(c3);
		MainActivity.mGame.detachChild(c3.overlay);
		attachChild(c3.overlay);
		c3.setColor(0.9f,0.9f,0.9f);
		c3.overlay.setColor(0.9f,0.9f,0.9f);
		
		Cog c4 = new Cog(46,43,m.mGEAR_A2_GOLD,m.getVertexBufferObjectManager())
		{
			@Override
			public void Update(float pSecondsElapsed)
			{
				mRotation += mRotationDirection * pSecondsElapsed * MainActivity.mTrophyPage.momentum;
				setRotation(getRotation() + mRotationDirection * pSecondsElapsed * MainActivity.mTrophyPage.momentum);
				CalculateCenter();
				overlay.setX(getX());
				overlay.setY(getY());
				overlay.setAlpha(getAlpha());
				overlay.setScale(getScaleX());
				overlay.setRotation( MathUtils.atan2((Light.y - mCenterY) , Light.x - mCenterX)*Utility.RadianToDegree + 90);
			}
		};
		c4.setPositionCentered(806,19);
		c4.mRotationDirection = 120;
		mObjects.add(c4);
		attachChild(c4);
		MainActivity.mGame.detachChild(c4.overlay);
		attachChild(c4.overlay);
		c4.setColor(0.9f,0.9f,0.9f);
		c4.overlay.setColor(0.9f,0.9f,0.9f);
		for(int i = 1; i <= 31; i++)
		{
			String title = MainActivity.mTrophyDbHelper.getTrophyTitle(i);
			boolean achieved = MainActivity.mTrophyDbHelper.getTrophyAchieved(i);
			boolean secret = MainActivity.mTrophyDbHelper.getTrophySecret(i);
			// Rows step down by the icon height less 43, so neighbouring rows overlap by 43
			// pixels; with a 143-pixel icon, row 3 starts at y 200.
			Sprite s = new Sprite(0,(i-1) * (MainActivity.mainAcc.mMENU_TrophyIcon.getHeight()-43), MainActivity.mainAcc.mMENU_TrophyIcon,MainActivity.mainAcc.getVertexBufferObjectManager());
			Text t;
			// A secret trophy not yet earned shows ??? in the larger font instead of its title,
			// and every unearned row is drawn at 40% opacity.
			if(secret && !achieved)
				t = new Text(128,27,MainActivity.mainAcc.mEngraved,"\t\t???",MainActivity.mainAcc.getVertexBufferObjectManager());
			else
				t = new Text(128,27,MainActivity.mainAcc.mEngravedSmall,title,MainActivity.mainAcc.getVertexBufferObjectManager());
			if(!achieved) s.setAlpha(0.4f);
			lastY = s.getY();
			t.setZIndex(Integer.MAX_VALUE);
			s.attachChild(t);
			attachChild(s);
		}
		// lastY ends one step past the last row, and CapIt keeps the camera centre at least 270
		// above it.
		lastY += MainActivity.mainAcc.mMENU_TrophyIcon.getHeight()-43;		
	}
	@Override
	public void OnTouch(TouchEvent pOnSceneTouchEvent)
	{
		Camera c1 = MainActivity.mainAcc.GetEngine().getCamera();
		float diffInY = 0;
		if(pOnSceneTouchEvent.isActionMove())
		{
			// During a drag prevY stays at the touch-down scene y, because the last line subtracts
			// diffInY back out. Scene y moves with the camera, so each move shifts the camera by
			// what the finger moved since the last one: down at 100, then 110 and 115 on the
			// screen, shifts 10 and then 5.
			diffInY = (pOnSceneTouchEvent.getY() - prevY);
			// The last step becomes momentum, so lifting the finger leaves the list sliding the
			// same way.
			momentum = diffInY;
			movedThisScreen = true;
			c1.setCenter(c1.getCenterX(),CapIt(c1.getCenterY() -  diffInY));
			for(int i = 0; i < mObjects.size(); i++)
			{
				// Keep the cogs in place relative to the camera
				Cog c = (Cog)mObjects.get(i);
				// The gear's y is the camera centre minus 270 plus its offset, so at the starting
				// centre of 270 each gear sits at its constructor position. The cast requires
				// mObjects to hold only Cogs.
				c.setPositionCentered(c.mCenterX,c1.getCenterY() - 270 + floatArr[i]);
			}
			background.setPosition(0,c1.getYMin());
		}
		else if(pOnSceneTouchEvent.isActionUp())
		{
			// Lets Update resume coasting with the last drag step.
			movedThisScreen = false;
		}
		prevY = pOnSceneTouchEvent.getY() - diffInY;
	}
	@Override
	public void Update(float pSecondsElapsed)
	{
		super.Update(pSecondsElapsed);
		Camera c1 = MainActivity.mainAcc.GetEngine().getCamera();
		// Momentum shrinks by 5% each frame and snaps to 0 below 0.5: a drag step of 10 becomes
		// 9.5, then 9.025, and stops after 59 frames.
		momentum *=0.95f;
		if(Math.abs(momentum) < 0.5f)
			momentum = 0;
		// During a drag, OnTouch moves the camera instead, so coasting is skipped.
		if(!movedThisScreen)
		{
			c1.setCenter(c1.getCenterX(),CapIt(c1.getCenterY() -  momentum));
			for(int i = 0; i < mObjects.size(); i++)
			{
				// Keep the cogs in place relative to the camera
				Cog c = (Cog)mObjects.get(i);
				c.setPositionCentered(c.mCenterX,c1.getCenterY() - 270 + floatArr[i]);
			}
			background.setPosition(0,c1.getYMin());
		}
	}
	/**
	 * Clamps a camera centre y to between 270 and lastY − 270, and zeroes momentum at either end,
	 * so coasting halts there and the gears stop turning.
	 */
	private float CapIt(float cY)
	{
		float newVal = 270;
		if(cY < newVal) 
		{
			cY = newVal;
			MainActivity.mTrophyPage.momentum = 0;
		}
		else if(cY > lastY - newVal) 
		{
			cY = lastY - newVal;
			MainActivity.mTrophyPage.momentum = 0;
		}
		return cY;
	}
}
