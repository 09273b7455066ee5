/*
 * A Band of length 200 tinted magenta, with a matching static colour.
 */
package com.brinovia.gearsoftime;

import org.andengine.util.color.Color;

class SmallBand extends Band
{
	public SmallBand()
	{
		super();
		mLength = 200;
		mR=1;
		mG=0;
		mB=1;
	}
	public static Color GetColour()
	{
		return new Color(1,0,1);
	}
}
