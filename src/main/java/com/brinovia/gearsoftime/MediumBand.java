/*
 * Configures a band of length 400 in cyan, matching GetColour's colour.
 */
package com.brinovia.gearsoftime;

import org.andengine.util.color.Color;

class MediumBand extends Band {

	public MediumBand() {
		mLength =400.0f;
		mR=0f;
		mG=1f;
		mB=1f;
	}
	
	public static Color GetColour()
	{
		return new Color(0f,1f,1f);
	}
}
