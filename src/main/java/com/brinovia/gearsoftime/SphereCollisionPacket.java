/*
 * Holds four static floats shared program-wide; the private constructor prevents instances.
 */
package com.brinovia.gearsoftime;

class SphereCollisionPacket
{
	public static float xi1;
	public static float yi1;
	public static float xi2;
	public static float yi2;
	private SphereCollisionPacket()
	{
		
	}
	
}
