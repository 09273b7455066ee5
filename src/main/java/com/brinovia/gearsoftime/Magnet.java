/*
 * Draws a magnet between a base sprite and a sphere sprite and pulls nearby points toward its
 * centre. Each CalcDir call within range returns a pull in MagnetPacket and adds the point to an
 * accumulator. The next Update aims the magnet at the average of those points, or eases it back
 * toward rotation 0.
 */
package com.brinovia.gearsoftime;

import android.util.FloatMath;

import com.badlogic.gdx.math.MathUtils;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Magnet extends Obsticle
{
private float mRange;
private float mPower;
private boolean mActive = true;


public Magnet(float x,float y, float range, float power)
{
	super(x,y,new ITextureRegion[]{MainActivity.mainAcc.mGame_MagnetS,MainActivity.mainAcc.mGame_MagnetS});
	mRange = range;
	mPower = power;
	MainActivity.mGame.mMagnets.add(this);
	setRotation(0);
	CalculateCenter();
	overlay.setVisible(false);
	MainActivity.mGame.attachChild(this);
	MainActivity.mGame.detachChild(overlay);
	
	base = new Sprite(getX() - 5.5f,getY() - 5.5f,MainActivity.mainAcc.mGame_Magnet_Base,MainActivity.mainAcc.getVertexBufferObjectManager());
	MainActivity.mGame.attachChild(base);
	base.setZIndex(getZIndex() - 1);
	
	
	sphere = new Sprite(getX() - 5.5f,getY() - 5.5f,MainActivity.mainAcc.mGame_Magnet_Sphere,MainActivity.mainAcc.getVertexBufferObjectManager());
	MainActivity.mGame.attachChild(sphere);
	sphere.setZIndex(getZIndex() + 1);
	
}
private Sprite base;
private Sprite sphere;
/**
 * Sum and count of the points pulled since the last Update.
 */
private float varX = 0;
private float varY = 0;
private int div = 0;
@Override
public void Update(float t)
{
	super.Update(t);
	if(div != 0)
	{
			// Averages the pulled points and aims the magnet along the vector from its centre to
			// that average, then clears the sums.
			varX /= div;
			varY /= div;
			varX -= mCenterX;
			varY -= mCenterY;
			setRotation((MathUtils.atan2(varY,varX)) * Utility.RadianToDegree - 90);
			varX = 0;
			varY = 0;
			div = 0;
	}
	else
	{
		// With nothing pulled, the rotation shrinks each frame; t = 0.1 halves it.
		setRotation(getRotation() *  (1 - 5 * t));
	}
}

public boolean CalcDir(float x,float y)
{
	if(!mActive)return false;
	float vx = mCenterX - x;
	float vy = mCenterY - y;
	float l = FloatMath.sqrt(vx * vx + vy * vy);
	if(l > mRange)return false;//out of range, no pull
	varX += x;
	varY += y;
	div++;
	vx = vx / l;
	vy = vy / l;
	// Pull strength falls linearly from mPower at the centre to zero at the range edge: range 100,
	// power 10 and distance 25 give 7.5.
	vx *= (1 - ((l / mRange))) * mPower;
	vy *= (1 - ((l / mRange))) * mPower;
	
	MagnetPacket.x = vx;
	MagnetPacket.y = vy;
	
	return true;
}
@Override
public boolean IsHit(TouchEvent pSceneTouchEvent)
{
	return false;
}
@Override
public void dispose()
{

	MainActivity.mGame.mMagnets.remove(this);
	MainActivity.mainAcc.LockEngine(true);
	MainActivity.mGame.detachChild(sphere);
	sphere.dispose();
	MainActivity.mGame.detachChild(base);
	base.dispose();
	MainActivity.mainAcc.LockEngine(false);
	super.dispose();

}
}
