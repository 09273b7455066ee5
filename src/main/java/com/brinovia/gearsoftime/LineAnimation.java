/*
 * Draws a red line that registers itself with the current scene, then drives its two ends apart,
 * bounces them off the camera edges and fades them out over the given time. When the elapsed time
 * passes mEndTime, mDestroy is set, and Delete removes the line from every scene list.
 */
package com.brinovia.gearsoftime;

import org.andengine.entity.primitive.Line;
import org.andengine.input.touch.TouchEvent;

class LineAnimation extends Line implements IObject
{
	boolean mDestroy = false;
	float mGravity;
	float mEndTime;
	float mStartTime;

	float mX1;
	float mY1;
	float mX2;
	float mY2;
	float mDivX1;
	float mDivY1;
	float mDivX2;
	float mDivY2;
	public Object mObj;

	public LineAnimation(float x1, float y1, float x2, float y2, float time) {
		super(x1,y1,x2,y2,MainActivity.mainAcc.getVertexBufferObjectManager());
		MainActivity.GetScene().attachChild(this);
		MainActivity.GetScene().mObjects.add(this);
		MainActivity.GetScene().mLineAnimations.add(this);
		mEndTime = time;
		mX1 = x1;mY1 = y1;mX2=x2;mY2=y2;
		float distance = Utility.vectorLength(x1, y1, x2, y2);
		// Makes the endpoint speeds opposite unit vectors along the line, scaled by 50, so the
		// ends move apart.
		mDivX1 = (mX1 - mX2) / distance;
		mDivY1 = (mY1 - mY2) / distance;
		mDivX1 *= 50;
		mDivY1 *= 50;
		mDivX2 = -mDivX1;
		mDivY2 = -mDivY1;
		
		this.setColor(1.0f, 0.0f, 0.0f);
		
		// Each end gets its own random vertical speed between 0 and 100.
		mDivY1 += (float)Math.random() * 100;
		mDivY2 += (float)Math.random() * 100;
		
		this.setZIndex(60);
	}

	@Override
	public void Update(float pElapsedTime) {
		if (mStartTime > mEndTime)
			mDestroy = true;
		else 
		{
			mX1 += mDivX1 * pElapsedTime;
			mY1 += mDivY1 * pElapsedTime;
			// mGravity is never assigned in this class, so it stays 0 unless set from outside.
			mDivY1 += mGravity * pElapsedTime;
			
			// Flips the vertical speed whenever the end leaves the camera height range.
			if(mY1 < 0 || mY1 > MainActivity.CAMERA_HEIGHT)
			{
				mDivY1 = -mDivY1;
			}
			if(mX1 < 0 || mX1 > MainActivity.CAMERA_WIDTH)
			{
				mDivX1 = -mDivX1;
			}
			
			// Alpha falls linearly with elapsed time; for example, 0.5 of a 1.0 lifetime gives
			// alpha 0.5.
			this.setAlpha(1-(mStartTime/mEndTime));
			mX2 += mDivX2 * pElapsedTime;
			mY2 += mDivY2 * pElapsedTime;
			mDivY2 += mGravity * pElapsedTime;
			
			if(mY2 < 0 || mY2 > MainActivity.CAMERA_HEIGHT)
			{
				mDivY2 = -mDivY2;
			}
			if(mX2 < 0 || mX2 > MainActivity.CAMERA_WIDTH)
			{
				mDivX2 = -mDivX2;
			}
			
			this.setPosition(mX1,mY1,mX2,mY2);
			mStartTime += pElapsedTime;
		}
	}

	@Override
	public boolean IsHit(TouchEvent pSceneTouchEvent) {
		return false;
	}

	public void Termination() {}

	/**
	 * Locks the engine while detaching and disposing, so the entity is not removed in the middle
	 * of a frame.
	 */
	static void Delete(LineAnimation ani) {
		Screen s = MainActivity.GetScene();
		MainActivity.mainAcc.LockEngine(true);
		s.detachChild(ani);
		s.mObjects.remove(ani);
		s.mLineAnimations.remove(ani);
		if (!ani.isDisposed())
			ani.dispose();
		MainActivity.mainAcc.LockEngine(false);
	}
}
