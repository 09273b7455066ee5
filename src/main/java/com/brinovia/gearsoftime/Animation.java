/*
 * Animates a sprite from a start to an end state over a set time. Position, scale and alpha change
 * linearly, and the sprite also spins by a fixed step on each update. The constructor registers
 * the sprite with the scene's children, object list and animation list. Update is then fed elapsed
 * seconds on each frame, and once the time runs out it hides the sprite and raises mDestroy. The
 * static Delete undoes all three registrations under the engine lock and disposes the sprite.
 */
package com.brinovia.gearsoftime;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Animation extends Sprite  implements IObject   {
		
	public float mCenterX, mCenterY;
	public float 
	x,
	y,
	scale,
	alpha,
	mStartTime,
	mEndTime;
	/**
	 * Field initializers run after the Sprite constructor has set the size, so these halves match
	 * the sprite's unscaled size; setPositionCentered subtracts them so the given point becomes
	 * the sprite's center.
	 */
	public float mHeightDivTwo = this.getHeight() * 0.5f ;
	public float mWidthDivTwo =  this.getWidth() * 0.5f ;
	
	/**
	 * x, y, scale and alpha rates are change per second, (end - start) / time; mRotationDiv is
	 * instead degrees added on every Update call.
	 */
	public float mDivX = 0.0f, mDivY = 0.0f, mScaleDiv = 0.0f, mAlphaDiv = 0.0f, mRotationDiv = 0.0f;
	
	/**
	 * Added to mDivY once per update, scaled by elapsed seconds; at zero the path stays straight.
	 */
	public float mGravity = 0.0f;
	
	private void CalculateCenter()
	{
	    mCenterX =  this.getX() + this.getWidth() * 0.5f ;
	    mCenterY =  this.getY() + this.getHeight() * 0.5f ;
	}
	
	public void setPositionCentered( float pX, float pY )
	{
	    setPosition(pX-mWidthDivTwo, pY-mHeightDivTwo);
	    CalculateCenter();
	}
	
	public Animation(
	float pStartX, float pStartY, float pEndX, float pEndY,
	float pStartScale, float pEndScale, float pStartRotation,
	float pUpdateRotation,
	float pStartAlpha, float pEndAlpha, float pTime,
	ITextureRegion pTextureRegion)
	{
	super(pStartX, pStartY, pTextureRegion, MainActivity.mainAcc. getVertexBufferObjectManager());
	this.setRotationCenter((float)(pTextureRegion.getWidth()/2.0),(float)(pTextureRegion.getHeight()/2.0));
	setPositionCentered(pStartX,pStartY);
	
	// Example: start x 100, end x 300, time 2 gives div 0.5 and mDivX 100 per second.
	float div = 1.0f/pTime;
	x = pStartX;
	y = pStartY;
	scale = pStartScale;
	alpha = pStartAlpha;
	mDivX = (pEndX-pStartX)*div;
	mDivY = (pEndY-pStartY)*div;
	mScaleDiv = (pEndScale-pStartScale)*div;
	mAlphaDiv = (pEndAlpha-pStartAlpha)*div;
	mStartTime = 0;
	mEndTime = pTime;
	mRotationDiv = pUpdateRotation;
	setRotation(pStartRotation);
	setScale(pStartScale);
	setAlpha(pStartAlpha);
	MainActivity.GetScene().attachChild(this);
	MainActivity.GetScene().mObjects.add(this);
	MainActivity.GetScene().mAnimations.add(this);
	this.setZIndex(60);
	}
	
	public void Termination() {
	
	}
	
	@Override
	public void Update(float pSecondsElapsed) {
	// The strict comparison means a frame at exactly mEndTime is still drawn at the end state;
	// afterwards the sprite only flags itself and does not delete itself.
	if (mStartTime>mEndTime)
	{
	    setVisible(false);
	    mDestroy = true;
	}
	else
	{
	    // Each value is start plus rate times total elapsed time, computed before the time
	    // advances, so the first call shows the start state; because mDivY grows with gravity, the
	    // whole elapsed time is scaled by the current vertical rate.
	    setPositionCentered(x+mDivX*mStartTime,y+mDivY*mStartTime);
	    mDivY += mGravity * pSecondsElapsed;
	    setScale(scale+mScaleDiv*mStartTime);
	    setAlpha(alpha+mAlphaDiv*mStartTime);
	    // Rotation accumulates per call, so spin speed follows the frame rate rather than time.
	    setRotation(getRotation() + mRotationDiv);
	    mStartTime+=pSecondsElapsed;
	}
	}
	
	@Override
	public boolean IsHit( TouchEvent pSceneTouchEvent )
	{
	
	return false;
	}
	
    public Object mObj;
	
	/**
	 * The engine lock keeps the update loop from seeing the lists half-edited; the isDisposed
	 * check keeps dispose from running twice.
	 */
	static void Delete(Animation ani) 
	{
		Screen s = MainActivity.GetScene();
		MainActivity.mainAcc.LockEngine(true);
		s.detachChild(ani); // Detach
		s.mObjects.remove(ani); // get out from object array (to stop updating)
		s.mAnimations.remove(ani); // get out from animation array
		if (!ani.isDisposed())
			ani.dispose();
		MainActivity.mainAcc.LockEngine(false);
	}
          public boolean mDestroy = false;
	}
