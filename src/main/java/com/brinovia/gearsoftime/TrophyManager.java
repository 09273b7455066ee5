/*
 * Queues trophy popups and shows them one at a time. AddParam appends a position and its text
 * lines. Update, whenever the game's mTPU slot is empty, builds a TrophyPopUp from the oldest
 * entry, attaches it to the game scene and object list, fills the slot and drops the entry. The
 * static Trophy_Manager instance holds the queue.
 */
package com.brinovia.gearsoftime;

import java.util.ArrayList;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

class TrophyManager implements IObject {
	private class TrophyPopUpParams
	{
		ArrayList<Text> mMessages;
		int mX;
		int mY;
		public TrophyPopUpParams(int x, int y, ArrayList<Text> messages)
		{
			mMessages = messages;
			mX = x;
			mY = y;
		}
	}
	public static TrophyManager Trophy_Manager =  new TrophyManager();
	private ArrayList<TrophyPopUpParams> mPopUps;
	TrophyManager()
	{
		mPopUps = new ArrayList<TrophyPopUpParams>();
	}
	@Override
	public boolean IsHit(TouchEvent pSceneTouchEvent) {
		return false;
	}
	@Override
	public void Update(float pSecondsElapsed) {
		if(mPopUps.size() > 0)
		{
			if(MainActivity.mGame.mTPU == null)
			{
				TrophyPopUpParams pp = mPopUps.get(0);
				TrophyPopUp p = new TrophyPopUp(pp.mX,pp.mY,pp.mMessages);
				MainActivity.mGame.attachChild(p.mTp);
				MainActivity.mGame.mObjects.add(p);
				MainActivity.mGame.mTPU = p;
				MainActivity.mGame.attachChild(p.l);
				mPopUps.remove(pp);
			}
		}
	}
	public void AddParam(int mX, int mY,ArrayList<Text> mMessages)
	{
		mPopUps.add(new TrophyPopUpParams(mX,mY,mMessages));
	}
	public void ClearPopUps()
	{
		// Drops only the queued entries; a popup already placed in mTPU stays.
		mPopUps.clear();
	}
}
