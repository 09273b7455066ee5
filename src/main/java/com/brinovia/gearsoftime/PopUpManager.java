/*
 * Queues pop-up descriptions with trigger times and builds each due one as a PopUp on the game
 * scene. Its clock mTime advances only while pop-ups are enabled and none is on screen, so showing
 * time doesn't count toward the next delay.
 */
package com.brinovia.gearsoftime;

import java.util.ArrayList;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

//Pop-up manager
class PopUpManager implements IObject {
	
	public static PopUpManager POPUP_MANAGER = new PopUpManager();
	private float mTime = 0;
	
	public void clearAll(){
		// Backwards, as each Delete removes the pop-up from the list.
		for(int i = MainActivity.mGame.mPopUps.size() - 1; i >= 0; i--){
			PopUp.Delete(MainActivity.mGame.mPopUps.get(i));
		}
		// Keeps mTime; ClearPopUps resets both.
		mPopUps.clear();
	}
	
	private class PopUpParams{
		public PopUpParams(int x,int y, ArrayList<Text> messages, float t){
			mMessages = messages;
			mX = x;
			mY = y;
			// Sets this class's own mTime, which shadows the manager's clock and holds the trigger
			// time.
			mTime = t;
		}
		
		public PopUpParams(int x,int y, ArrayList<Text> messages,ArrayList<float[]> lines, float t){
			mMessages = messages;
			mX = x;
			mY = y;
			mTime = t;
			mLines = lines;
		}
		
		/**
		 * Null selects the PopUp constructor without arrows.
		 */
		ArrayList<float[]> mLines = null;
		ArrayList<Text> mMessages;
		int mX;
		int mY;
		float mTime = 0;
	}
	
	@Override
	public boolean IsHit(TouchEvent pSceneTouchEvent) {
		return false;
	}
	
	/**
	 * Skips one whole Update, clock included.
	 */
	public boolean IgnoreNextUpdate = false;
	
	@Override
	public void Update(float pElapsedTime) {
		if(IgnoreNextUpdate){
			IgnoreNextUpdate = false;
			return;
		}
		
		if(!MainActivity.mEnablePopups)
			return;
		if(MainActivity.mGame.mPopUps.size() != 0)
			return;
		int size = mPopUps.size();
		// All entries due in one frame are shown together; i and size step back after each removal
		// so no entry is skipped.
		for(int i = 0; i < size; i++){
			if(mTime >= mPopUps.get(i).mTime){
				PopUpParams pp = mPopUps.get(i);
				PopUp p;
				if(pp.mLines == null)
					p = new PopUp(pp.mX,pp.mY,pp.mMessages);
				else 
					p = new PopUp(pp.mX,pp.mY,pp.mMessages, pp.mLines);
				// The arrow line, if any, was already attached by PopUp's constructor.
				MainActivity.mGame.attachChild(p.mTp);
				MainActivity.mGame.mObjects.add(p);
				MainActivity.mGame.mPopUps.add(p);
				MainActivity.mGame.attachChild(p.l);
				mPopUps.remove(pp);
				size = size - 1;
				i = i - 1;
			}
		}
		
		mTime+=pElapsedTime;
	}
	
	private ArrayList<PopUpManager.PopUpParams> mPopUps = new ArrayList<PopUpParams>();
	
	public void AddParam(int x,int y, ArrayList<Text> messages, float t){
		mPopUps.add(new PopUpParams(x,y,messages, t));
	}
	
	public void AddParam(int x,int y, ArrayList<Text> messages,ArrayList<float[]> lines, float t){
		mPopUps.add(new PopUpParams(x,y,messages,lines, t));
	}
	public void ClearPopUps(){
		mPopUps.clear();
		mTime = 0.0f;
	}
}
