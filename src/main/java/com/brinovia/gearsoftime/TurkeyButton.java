/*
 * Sprite button that hit-tests touches against a rectangle whose far edges and centre are computed
 * here from the starting position. A down inside the rectangle followed by an up inside it calls
 * Reaction and plays the shared click sound. Subclasses override Reaction for their behaviour.
 */
package com.brinovia.gearsoftime;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TurkeyButton extends Sprite implements IObject, IReact
{	
	private boolean mFingerDownOnButton = false;
	public float maxX;
	public float maxY;
	public float mCenterX, mCenterY;
	
	public int offsetX = 0;
	public int offsetY = 0;
	
	/**
	 * Bounds come from the given width and height rather than the texture size.
	 */
	public TurkeyButton(final float pX, final float pY, float width, float height, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		maxX = getX() + width;
		maxY = getY() + height;
		mCenterX = getX() + (width * 0.5f);
		mCenterY = getY() + (height * 0.5f);
		this.setZIndex(10); 
	}
	
	public TurkeyButton(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferManager)
	{
		super(pX, pY, pTextureRegion, pVertexBufferManager);
		maxX = getX() + getWidth();
		maxY = getY() + getHeight();
		mCenterX = getX() + (getWidth() * 0.5f);
		mCenterY = getY() + (getHeight() * 0.5f);
		this.setZIndex(10); 
	}

	@Override
	public boolean IsHit(TouchEvent pe)
	{
		boolean hit = false;
		// Left and top use the live position plus the offset, while right and bottom use the
		// stored maxima; with x at 100 and offsetX at 20, a touch needs x of at least 120.
		if (pe.getX() - offsetX >= getX() && pe.getX() <= maxX && pe.getY() - offsetY >= getY() && pe.getY() <= maxY)
		{
			// Reaction and the click sound need a down on the button before the up; the click
			// itself, or an up outside the bounds, clears the pending press.
			if(pe.isActionDown())
				mFingerDownOnButton = true;
			else if (pe.isActionUp()) // TODO: This will break with multiple fingers.
				if (mFingerDownOnButton)
				{
					mFingerDownOnButton = false;
					this.Reaction();
					MainActivity.mainAcc.mButtonClick.play();
				}
			// Any event inside the bounds counts as a hit, including downs and moves.
			hit = true;
		}
		else if(pe.isActionUp())
		{
			mFingerDownOnButton = false;
		}
		return hit;
	}
	
	@Override
	public void Update(float elapsed) { }
	
	@Override
	public void Reaction() {}
	public int additionalValue;
}
