/*
 * Static x and y carry a vector; it is never instantiated.
 */
package com.brinovia.gearsoftime;

class RotateVectorPacket {
	private RotateVectorPacket(){
		
	}
	public static float x;
	public static float y;
}
