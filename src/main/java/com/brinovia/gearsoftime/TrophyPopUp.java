/*
 * Gold-tinted pop-up that ignores touches and steps through its messages on a timer, advancing one
 * message each time five units of update time accumulate.
 */
package com.brinovia.gearsoftime;

import java.util.ArrayList;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

class TrophyPopUp extends PopUp
{
	float messageDuration = 5;
	float messageElapsed = 0;
	
	public TrophyPopUp(int w, int h, ArrayList<Text> messages)
	{
		super(w, h, messages);
		float div = 1.0f/255.0f;
		l.setColor(div*235, div*185, div*2); // Gold
	}

	@Override
	public boolean IsHit(TouchEvent pTE)
	{
		return false;
	}

	@Override
	public void Update(float t)
	{
		super.Update(t);
		
		// On reaching the duration the timer restarts and the next message is selected; animator
		// is reset only while messages remain.
		if ((messageElapsed += t) >= messageDuration)
		{
			messageElapsed = 0;
			mCurrent++;
			if (mCurrent < mMessages.size())
				animator = 0;
		}
	}
}
