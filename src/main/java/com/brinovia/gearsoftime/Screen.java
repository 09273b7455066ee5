/*
 * Scene base that updates its IObjects each frame, then calls Termination and Delete on Animations
 * and LineAnimations with mDestroy set. Any attachChild also sets MainActivity.mNeedsUpdate.
 */
package com.brinovia.gearsoftime;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public abstract class Screen extends Scene {
	protected ArrayList<IObject> mObjects = new ArrayList<IObject>();
	public ArrayList<Animation> mAnimations = new ArrayList<Animation>();
	public ArrayList<LineAnimation> mLineAnimations = new ArrayList<LineAnimation>();
	
	@Override
	public void attachChild(IEntity pEntity) {
		super.attachChild(pEntity);
		MainActivity.mNeedsUpdate = true;
	}
	
	public abstract void OnTouch(TouchEvent pTouchEvent);

	public void Update(float pSecondsElapsed) {
		// Read once, so objects added during this loop wait a frame.
		int size = mObjects.size();
		for(int i = 0; i < size; i++){
		mObjects.get(i).Update(pSecondsElapsed);
		}
		
		size = mAnimations.size();
		for(int i = 0; i < size; i++){
			Animation a = mAnimations.get(i);
			if(a.mDestroy){
				a.Termination();
				Animation.Delete(a);
				// Both step back so slot i is checked again and the loop ends one sooner.
				i--;
				size--;
			}
		}
		
		size = mLineAnimations.size();
		for(int i = 0; i < size; i++){
			LineAnimation a = mLineAnimations.get(i);
			if(a.mDestroy){
				a.Termination();
				LineAnimation.Delete(a);
				i--;
				size--;
			}
		}
	}
}
