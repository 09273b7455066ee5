package com.brinovia.gearsoftime;

import java.util.ArrayList;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

/**
 * This queues mechanic pop-ups and shows them one at a time through MainActivity.mGame.mMPU.
 */
class MechanicManager implements IObject {

	public static MechanicManager Mechanic_Manager = new MechanicManager();
	
	private ArrayList<TrophyPopUpParams> mPopUps = new ArrayList<TrophyPopUpParams>();
	
	@Override
	public boolean IsHit(TouchEvent pSceneTouchEvent) {
		return false;
	}
	public void clearAll()
	{
		// This removes the pop-up on screen as well as the queue, whereas ClearPopUps empties only
		// the queue. mMPU is freed so that Update can show the next level's pop-ups.
		if (MainActivity.mGame.mMPU!=null)
		{
			MechanicPopUp.Delete(MainActivity.mGame.mMPU);
			MainActivity.mGame.mMPU=null;
		}
		//Delete all of the queued pop ups
		mPopUps.clear();
	}
	@Override
	public void Update(float pElapsedTime) {
		
		// Pop-ups come first in, first out. The next one is created only once mMPU is null again,
		// always at (430, 20).
		if (mPopUps.size()>0 && MainActivity.mGame.mMPU==null)
		{
			//Add the first one
			TrophyPopUpParams pp = mPopUps.get(0);
			//Create one
			MechanicPopUp p = new MechanicPopUp(430,20,pp.mMessages);
			MainActivity.mGame.attachChild(p.mTp);
			MainActivity.mGame.mObjects.add(p);
			
			//make sure the MPU looks at the most recent and add the line
			MainActivity.mGame.mMPU=p;
			MainActivity.mGame.attachChild(p.l);
			//remove the parameters from the list
			mPopUps.remove(pp);
		}
	}
	public void AddParam(int aX, int aY, ArrayList<Text> aMessages)
	{
		mPopUps.add(new TrophyPopUpParams(aX,aY,aMessages));
	}
	private class TrophyPopUpParams
	{
		public TrophyPopUpParams(int x, int y, ArrayList<Text> aMessages)
		{
			mMessages = aMessages;
			mX = x;
			mY = y;
		}
		ArrayList<Text> mMessages;
		int mX,mY;
	}
	public void ClearPopUps()
	{
		mPopUps.clear();
	}

}
