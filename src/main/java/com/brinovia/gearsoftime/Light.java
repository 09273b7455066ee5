/*
 * Holds a light point that orbits (480, 270) by 18*t per Update; cogs aim their overlays at it.
 */
package com.brinovia.gearsoftime;

import org.andengine.util.color.Color;

class Light
{
	static float x = 1160,y=270;
	static org.andengine.util.color.Color color = Color.WHITE;
	
	protected Light()
	{
		
	}
	
	static void Update(float t)
	{
		Utility.RotateVector(x-480,y-270, 18*t);
		x = RotateVectorPacket.x+480;
		y = RotateVectorPacket.y+270;
	}
}
