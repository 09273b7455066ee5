package com.brinovia.gearsoftime;

import android.util.FloatMath;

import com.badlogic.gdx.math.MathUtils;

public class Utility
{
	private Utility(){}
	/** Radian to Degree
	 * Conversion factor for turning radian values into degree.
	 * Multiply radian value by factor for conversion.
	 */
	public static float RadianToDegree = (float) (180.0f/Math.PI);
	/**Degree to Radian.*/
	public static float DegreeToRadian = (float) (Math.PI/180.0f);
	
	private static float x, y, distance;
	
	public static boolean SphereCollision(float x1, float y1, float radius1, float x2, float y2, float radius2)
	{
		// Findings
		x = x2 - x1;
		y = y2 - y1;
		distance = FloatMath.sqrt(x*x+y*y);
		
		// Touching counts as a hit: centres 5 apart with radii 2 and 3 return true.
		return (distance <= radius1 + radius2);
	}
	
	/**
	 * Circle to Circle Intersection.<br>
	 * Determines whether the two spheres intersect. If they do
	 * then method will modify SphereCollisionPacket.xi1, xi2, yi1 and yi2.
	 * 
	 * @param x0 x of first circle
	 * @param y0 y of circle
	 * @param r0 radius of first circle
	 * @param x1 x of second circle
	 * @param y1 y of second circle
	 * @param r1 radius of second circle
	 * @return 0 if the circles do not meet (too far apart, one inside the other, or the same
	 *         centre), otherwise 1.
	 */
	public static int c2cIntersect(float x0, float y0, float r0, float x1, float y1, float r1)
	{
		/* The solution of two interesecting circles with these equations:
		 * 		Equation 1 = (x-h1)^2+(y-k1)^2=r1^2
		 * 		Equation 2 = (x-h2)^2+(y-k2)^2=r2^2 */
		float dx = x1 - x0;
		float dy = y1 - y0;
		float d = FloatMath.sqrt(dy * dy + dx * dx);
		if (d > r0 + r1 || d < Math.abs(r0 - r1) || d == 0) // First test.
			return 0;			

		// a runs from the first centre to the chord midpoint, and h is half the chord. With r0 =
		// r1 = 5 and d = 6, a = 3 and h = 4.
		float a = (r0 * r0 - r1 * r1 + d * d) / (2 * d);
		float x2 = x0 + (dx * a / d);
		float y2 = y0 + (dy * a / d);
		float h = FloatMath.sqrt(r0 * r0 - a * a);
		// This is perpendicular to the centre line and scaled to h; adding and subtracting it
		// gives both crossing points.
		float rx = -dy * (h / d);
		float ry = dx * (h / d);
		SphereCollisionPacket.xi1 = x2 + rx;
		SphereCollisionPacket.xi2 = x2 - rx;
		SphereCollisionPacket.yi1 = y2 + ry;
		SphereCollisionPacket.yi2 = y2 - ry;

		return 1;
	}

	/**
	 * This function rotates the vector VALUES and stores
	 * results in static variable RotateVectorPacket.
	 * The origin of the rotation is at 0,0.<br>
	 * 
	 * @param x1 x value of vector
	 * @param y1 y value of vector
	 * @param angle in degrees
	 */
	public static void RotateVector(float x1, float y1, float angle)
	{
		float cos = MathUtils.cosDeg(angle);
		float sin = MathUtils.sinDeg(angle);

		// Counter-clockwise rotation about the origin: (1, 0) by 90 gives (0, 1).
		RotateVectorPacket.x =  cos * x1 - sin * y1;
		RotateVectorPacket.y =  sin * x1 + cos * y1;
	}
	
	/**
	 * Fast approximate square root using a bit-level estimate.<br>
	 * 
	 * @param n Value to square root.
	 * @return Result, accuracy can vary significantly.
	 */
	public static float fastSqrt(float n) {
		  /* Magic number. */
		  int i= 0x1fbd0e66 + (Float.floatToRawIntBits(n) >> 1 );
		  float r = Float.intBitsToFloat(i);
		  return r;
		}
	
	public static float vectorLength(float x1, float y1, float x2, float y2)
	{
		float x = (x2 - x1);
		float y = (y2 - y1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * True when the segment reaches the circle; the contact point goes into LineCollisionPacket.
	 */
	public static boolean circleLineIntersect(float x1, float y1, float x2, float y2, float cx, float cy, float cr)
	{
		float dx, dy;
		float dr;
		float b, c;
		float checkDiscrim;
		float mu1, mu2, ix1, iy1, ix2, iy2;
		float testX, testY;
		
		dx = x2 - x1;
		dy = y2 - y1;
		// These are the coefficients of dr*mu^2 + b*mu + c = 0, where mu = 0 and mu = 1 are the
		// segment ends.
		dr = dx*dx + dy*dy;
		b = 2 * ((x1 - cx) * dx + (y1 - cy) * dy);
		c = cx * cx + cy * cy;
		c += x1 * x1 + y1 * y1;
		c -= 2*(cx * x1 + cy * y1);
		c -= cr * cr;
		checkDiscrim = b*b - 4* dr * c;
		if (checkDiscrim < 0)
			return false;
		mu1 = (-b + FloatMath.sqrt(b*b - 4*dr*c))/(2*dr);
		ix1 = x1 + mu1 * dx;
		iy1 = y1 + mu1 * dy;
		mu2 = (-b - FloatMath.sqrt(b*b - 4*dr*c))/(2*dr);
		ix2 = x1 + mu2 * dx;
		iy2 = y1 + mu2 * dy;
		
		// Figure out if this is a "true" intersection.
		if (vectorLength(x1,y1,cx,cy) < vectorLength(x2,y2,cx,cy))
		{
			testX = x2;
			testY = y2;
		}
		else
		{
			testX = x1;
			testY = y1;
		}
		// The test point is the end farther from the centre. A crossing closer to it than the
		// segment length counts as on the segment.
		if (vectorLength(testX,testY, ix1, iy1) < vectorLength(x1,y1,x2,y2) 
				|| vectorLength(testX,testY, ix2, iy2) < vectorLength(x1,y1,x2,y2))
		{
			float l1 = vectorLength(x1,y1,cx,cy);
			float l2 = vectorLength(x2,y2,cx,cy);
			float ll = vectorLength(x1,y1,x2,y2);
			// If either end is farther from the centre than the segment is long, the nearer end is
			// reported instead of the chord midpoint.
			if (l1 > ll || l2 > ll)
			{
				// Use the line end point nearer to the circle's center.
				l1 = vectorLength(x1,y1,cx,cy);
				l2 = vectorLength(x2,y2,cx,cy);
				if (l1 < l2)
				{
					LineCollisionPacket.mX = x1;
					LineCollisionPacket.mY = y1;
				}
				else
				{
					LineCollisionPacket.mX = x2;
					LineCollisionPacket.mY = y2;	
				}
				
			}
			else
			{
				// Find "center" of those intersection points.
				dx = (ix2 - ix1)*0.5f;
				dy = (iy2 - iy1)*0.5f;
				LineCollisionPacket.mX = dx + ix1;
				LineCollisionPacket.mY = dy + iy1;				
			}
			
			
			return true;
		}
		else
			return false;
	}
}
