package com.brinovia.gearsoftime;

import java.util.ArrayList;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

class MechanicPopUp extends PopUp{
	
	//seconds each message is shown, and the time spent on the current one
	float t1 = 3f;
	float t2 = 0f;
	
	public MechanicPopUp(int x, int y, ArrayList<Text> messages)
	{
		super(x,y,messages);
		// 255 times 1/255 is 1, so the line colour is pure blue (0, 0, 1).
		float div = 1f/255f;
		l.setColor(0f,0f,255f*div);
		
	}

	@Override
	public boolean IsHit(TouchEvent pTE) {
		
		return false;
	}
	
	@Override
	public void Update(float t)
	{
		super.Update(t);
		t2+=t;
		// Every 3 seconds the pop-up moves to the next message, and animator restarts only while a
		// message remains.
		if (t2>=t1)
		{
			//progress to the next message
			
			//reset the counters
			t2 = 0f;
			mCurrent++;
			
			//restart the animation for the next message
			if (mCurrent<mMessages.size())
			{
				animator = 0f;
			}
		}
	}
	
}
