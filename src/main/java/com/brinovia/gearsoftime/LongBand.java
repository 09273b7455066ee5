/*
 * A white Band with length 600; GetColour returns the same white.
 */
package com.brinovia.gearsoftime;

import org.andengine.util.color.Color;

class LongBand extends Band
{
	public LongBand()
	{
		super();
		mLength = 600;
		mR = 1;
		mG = 1;
		mB = 1;
	}
	static public Color GetColour()
	{
		return new Color(1,1,1);
	}


}
