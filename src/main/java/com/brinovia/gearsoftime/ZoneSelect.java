/*
 * Screen holding the current zone number, starting at 1, that ignores touches.
 */
package com.brinovia.gearsoftime;

import org.andengine.input.touch.TouchEvent;

public class ZoneSelect extends Screen
{
	public int mCurrentZone = 1;
	
	
	@Override
	public void OnTouch(TouchEvent pOnSceneTouchEvent)
	{
	}
}
