/*
 * Two shared static coordinates; the private constructor prevents instances.
 */
package com.brinovia.gearsoftime;

class LineCollisionPacket
{
	public static float mX;
	public static float mY;
	
	private LineCollisionPacket()
	{}
	
}
