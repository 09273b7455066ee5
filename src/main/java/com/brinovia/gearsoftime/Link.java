/*
 * Holds one node of a doubly linked chain and computes, from its neighbours, the two points 5
 * units either side of it that form the chain's outline. Update takes the direction toward the
 * previous node, or toward the next one at the start of the chain. It writes the offset points
 * into myValues, which must be set beforehand, and records the segment length. The static UV
 * tables are shared with LineObsticle's quad.
 */
package com.brinovia.gearsoftime;

import android.util.FloatMath;

class Link
{
static float[] poly1U = new float[] {0,0,1};
static float[] poly1V = new float[] {0,1,1};
static float[] poly2U = new float[] {1,1,0};
static float[] poly2V = new float[] {1,0,0};
public float mCurrentLength = 0;
LinkValues myValues;
Link PrevLink = null;
Link NextLink = null;
int width = 5;
public boolean broken = false;
public float pX;
public float pY;
public float oX;
public float oY;
public float aX;
public float aY;
public Link(float X, float Y,float OX,float OY,float aX,float aY)
{
	this.pX = X;
	this.pY = Y;
	this.oX = OX;
	this.oY = OY;
	this.aX = aX;
	this.aY = aY;
	
}
public void Update()
{
	// A link with no neighbours keeps its previous values.
	if(PrevLink == null &&  NextLink == null)return;
	
	if(PrevLink == null)
	{
		//edge
		
		float x = pX - NextLink.pX;
		float y = pY - NextLink.pY;
		float l = FloatMath.sqrt(x * x + y * y);
		mCurrentLength = l;
		x = x / l;
		y = y / l;
		
		Utility.RotateVector(x, y, 90);	
		x = RotateVectorPacket.x * width;
		y = RotateVectorPacket.y * width;
		
		myValues.xMinus = pX - x;
		myValues.yMinus = pY - y;
		myValues.xPlus = pX + x;
		myValues.yPlus = pY + y;
		
		
	}
	else if(NextLink == null)
	{

		float x = PrevLink.pX - this.pX;
		float y = PrevLink.pY - this.pY;
		float l = FloatMath.sqrt(x * x + y * y);
		mCurrentLength = l;
		x = x / l;
		y = y / l;	

		Utility.RotateVector(x, y, 90);	
		x = RotateVectorPacket.x * width;
		y = RotateVectorPacket.y * width;
		
		myValues.xMinus = pX - x;
		myValues.yMinus = pY - y;
		myValues.xPlus = pX + x;
		myValues.yPlus = pY + y;
		
	}
	else
	{

		// Interior links average the offsets from both adjoining segments so the outline bends
		// smoothly; perpendicular offsets of (0,5) and (5,0) become (2.5,2.5). Both direction
		// vectors point back along the chain, so the plus and minus sides match. mCurrentLength
		// keeps only the previous-segment length.
		float x = PrevLink.pX - this.pX;
		float y = PrevLink.pY - this.pY;
		float l = FloatMath.sqrt(x * x + y * y);
		x = x / l;
		y = y / l;	
		
		mCurrentLength = l;
		
		Utility.RotateVector(x, y, 90);	
		x = RotateVectorPacket.x * width;
		y = RotateVectorPacket.y * width;
		
		myValues.xMinus = pX - x;
		myValues.yMinus = pY - y;
		myValues.xPlus = pX + x;
		myValues.yPlus = pY+ y;
		
		x = pX - NextLink.pX;
		y = pY - NextLink.pY;
		l = FloatMath.sqrt(x * x + y * y);
		x = x / l;
		y = y / l;	

		Utility.RotateVector(x, y, 90);	
		x = RotateVectorPacket.x * width;
		y = RotateVectorPacket.y * width;
		
		myValues.xMinus += pX - x;
		myValues.yMinus += pY - y;
		myValues.xPlus += pX + x;
		myValues.yPlus += pY + y;
		
		myValues.xMinus *= 0.5f;
		myValues.yMinus *= 0.5f;
		myValues.xPlus *= 0.5f;
		myValues.yPlus *= 0.5f;

		
	}
	
	
	
	
}

/**
 * Only clears the broken flag.
 */
public void resetColour()
{
	broken = false;
}
}
