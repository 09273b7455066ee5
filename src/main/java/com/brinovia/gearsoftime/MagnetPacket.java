/*
 * Pull vector from the last successful Magnet.CalcDir call, overwritten each time.
 */
package com.brinovia.gearsoftime;

class MagnetPacket
{
public static float x = 0;
public static float y = 0;
}
