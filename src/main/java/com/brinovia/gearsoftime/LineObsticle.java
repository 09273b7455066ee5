/*
 * Draws a straight barrier between two points as a textured quad with marker sprites at each end,
 * and lets cogs collide with it. The constructor stores the endpoints, fills the shared vertex
 * buffer through init, and registers the instance in the game scene and in its line and object
 * lists. setPosition reruns init whenever the endpoints move. Collision data passes through static
 * packets, and Delete undoes the registration under the engine lock.
 */
package com.brinovia.gearsoftime;

import android.util.FloatMath;

import com.badlogic.gdx.math.MathUtils;

import org.andengine.entity.primitive.TexturedPolygon;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.util.color.Color;

class LineObsticle  implements IObject
{
	TexturedPolygon tp;
	float xMinus;
	float yMinus;
	float xPlus;
	float yPlus;
	
	float xMinusC;
	float yMinusC;
	float xPlusC;
	float yPlusC;
	
	float x1;
	float y1;
	float x2;
	float y2;
	
	float width = 5;
	
	/**
	 * Six vertices of five floats each (x, y, packed colour, u, v), making two triangles; init
	 * refills it in place.
	 */
	float[] pBuffer = new float[30];
	
	
	public Sprite lineEnd = null;
	public Sprite lineEnd2 = null;
	
	
	public Sprite lineEndO = null;
	public Sprite lineEndO2 = null;	
	@SuppressWarnings("deprecation")
	public LineObsticle(float pX1,float pY1,float pX2,float pY2,float pR, float pG, float pB)
	{
		x1 = pX1;
		x2 = pX2;
		y1 = pY1;
		y2 = pY2;
		
		tp = new TexturedPolygon(0,0,pBuffer,1,MainActivity.mainAcc.mGAME_LineTexture,MainActivity.mainAcc.getVertexBufferObjectManager(),
				DrawType.STATIC);
		init(pX1,pY1, pX2,pY2);
		MainActivity.mGame.attachChild(tp);
		MainActivity.mGame.mLineObsticles.add(this);
		MainActivity.mGame.mObjects.add(this);
		tp.setZIndex(17);
		tp.setCullingEnabled(false);
		
		// Each end gets a base sprite at z 18 and, above it at z 19, a second sprite that Update
		// turns toward the light.
		lineEnd = new Sprite(pX1 -8,pY1 - 8,MainActivity.mainAcc.mGAME_LineEnd[0],MainActivity.mainAcc.getVertexBufferObjectManager());
		lineEndO = new Sprite(pX1 -8,pY1 - 8,MainActivity.mainAcc.mGAME_LineEnd[1],MainActivity.mainAcc.getVertexBufferObjectManager());
		
		lineEnd2 = new Sprite(pX2 -8,pY2 - 8,MainActivity.mainAcc.mGAME_LineEnd[0],MainActivity.mainAcc.getVertexBufferObjectManager());
		lineEndO2 = new Sprite(pX2 -8,pY2 - 8,MainActivity.mainAcc.mGAME_LineEnd[1],MainActivity.mainAcc.getVertexBufferObjectManager());	
		
		lineEnd.setZIndex(18);
		lineEndO.setZIndex(19);
		
		lineEnd2.setZIndex(18);
		lineEndO2.setZIndex(19);
		

		MainActivity.mGame.attachChild(lineEnd);
		MainActivity.mGame.attachChild(lineEndO);
		MainActivity.mGame.attachChild(lineEnd2);
		MainActivity.mGame.attachChild(lineEndO2);
	}
	void setPosition(float pX1,float pY1,float pX2,float pY2)
	{
		x1 = pX1;
		y1 = pY1;
		x2 = pX2;
		y2 = pY2;
		// Delete nulls the end sprites; after that only the endpoints and the quad are updated.
		if(lineEnd != null)
		{
		lineEnd.setPosition(pX1 -8,pY1 - 8);
		lineEndO.setPosition(pX1 -8,pY1 - 8);
		lineEnd2.setPosition(pX2 -8,pY2 - 8);
		lineEndO2.setPosition(pX2 -8,pY2 - 8);
		}
		init(pX1,pY1,pX2,pY2);
	}
	
	void init(float pX1,float pY1,float pX2,float pY2)
	{
		float x = pX1 - pX2;
		float y = pY1 - pY2;
		float l = FloatMath.sqrt(x * x + y * y);
		x = x / l;
		y = y / l;		
		// The quad reaches 2 units past each endpoint along the line and width (5) to each side.
		// Example: endpoints (10,0) and (0,0) give unit (1,0), so the corners sit at x = 12 and x
		// = -2, 5 either side of y = 0.
		float testx = x * 2;
		float testy = y * 2;
		// RotateVector returns its result through the static RotateVectorPacket, which is read
		// immediately below.
		Utility.RotateVector(x, y, 90);	
		x = RotateVectorPacket.x * width;
		y = RotateVectorPacket.y * width;
		xMinus = pX1 - x + testx;
		yMinus = pY1 - y + testy;
		xPlus = pX1 + x + testx;
		yPlus = pY1  + y + testy;
		
		xMinusC = pX2 - x - testx;
		yMinusC = pY2 - y - testy;
		xPlusC = pX2 + x - testx;
		yPlusC = pY2 + y - testy;

		makeRenderableine();
		// The buffer is rewritten in place, so the hardware copy must be flagged for re-upload.
		tp.getVertexBufferObject().setDirtyOnHardware();
	}
	void makeRenderableine()
	{
		
		// Triangles (PlusC, MinusC, Minus) and (Minus, Plus, PlusC) share a diagonal and together
		// cover the quad; texture coordinates come from Link's tables, and the 30 writes fill
		// pBuffer exactly.
		int counter = 0;

		float current = Color.WHITE_ABGR_PACKED_FLOAT;
		pBuffer[counter++] = xPlusC;
		pBuffer[counter++] = yPlusC;
		pBuffer[counter++] = current;
		pBuffer[counter++] = Link.poly1U[0];
		pBuffer[counter++] = Link.poly1V[0];
		pBuffer[counter++] = xMinusC;
		pBuffer[counter++] = yMinusC;
		pBuffer[counter++]  = current;
		pBuffer[counter++] = Link.poly1U[1];
		pBuffer[counter++] = Link.poly1V[1];
		pBuffer[counter++] = xMinus;
		pBuffer[counter++] = yMinus;
		pBuffer[counter++] = current;
		pBuffer[counter++] = Link.poly1U[2];
		pBuffer[counter++] = Link.poly1V[2];
		
		
		
		pBuffer[counter++] = xMinus;
		pBuffer[counter++] = yMinus;
		pBuffer[counter++] = current;
		pBuffer[counter++] = Link.poly2U[0];
		pBuffer[counter++] = Link.poly2V[0];
		pBuffer[counter++] = xPlus;
		pBuffer[counter++] = yPlus;
		pBuffer[counter++]  = current;
		pBuffer[counter++] = Link.poly2U[1];
		pBuffer[counter++] = Link.poly2V[1];
		pBuffer[counter++] = xPlusC;
		pBuffer[counter++] = yPlusC;
		pBuffer[counter++] = current;
		pBuffer[counter++] = Link.poly2U[2];
		pBuffer[counter++] = Link.poly2V[2];
	}
	
	

@Override
public final boolean IsHit(TouchEvent pSceneTouchEvent) {
	return false;
}
static boolean CollidesWithCog(Cog pC,LineObsticle pLO)
{
	// Tests the bare segment between the endpoints against the cog's circle, so the drawn width
	// plays no part.
	return Utility.circleLineIntersect(pLO.x1,pLO.y1,pLO.x2,pLO.y2,pC.mCenterX,pC.mCenterY,pC.mRadius);

}
static void PlaceCogNextToLine(Cog pC)
{
	// Reads the contact point from the static LineCollisionPacket, which must already hold it for
	// this cog, and puts the centre radius + 1 back from it along the centre's direction. Example:
	// contact (100,0), centre (95,0) and radius 10 give unit (1,0) and a new centre of (89,0).
	float x = LineCollisionPacket.mX - pC.mCenterX;
	float y = LineCollisionPacket.mY - pC.mCenterY;
	float l = Utility.vectorLength(LineCollisionPacket.mX,LineCollisionPacket.mY,pC.mCenterX,pC.mCenterY);
	x = x / l;
	y = y / l;
	pC.setPositionCentered(LineCollisionPacket.mX - (pC.mRadius + 1) * x, LineCollisionPacket.mY - (pC.mRadius + 1) * y);
}

public static void Delete(LineObsticle pLO)
{

	MainActivity.mainAcc.LockEngine(true);
	MainActivity.mGame.detachChild(pLO.tp);
	MainActivity.mGame.mLineObsticles.remove(pLO);
	MainActivity.mGame.mObjects.remove(pLO);
	
	MainActivity.mGame.detachChild(pLO.lineEnd);
	pLO.lineEnd = null;
	
	MainActivity.mGame.detachChild(pLO.lineEndO);
	pLO.lineEndO = null;
	
	MainActivity.mGame.detachChild(pLO.lineEnd2);
	pLO.lineEnd2 = null;
	
	MainActivity.mGame.detachChild(pLO.lineEndO2);
	pLO.lineEndO2 = null;
	
	// Avoids disposing the polygon twice.
	if(!pLO.tp.isDisposed()){
		pLO.tp.dispose();
	}
	MainActivity.mainAcc.LockEngine(false);
	
}
@Override
public void Update(float t) {
	// atan2 gives the endpoint-to-light angle in radians, which is converted to degrees and offset
	// by 90.
	lineEndO.setRotation((MathUtils.atan2(Light.y - y1, Light.x - x1)) * Utility.RadianToDegree + 90);

	lineEndO2.setRotation((MathUtils.atan2(Light.y - y2,Light.x - x2))* Utility.RadianToDegree + 90);
	
}

}
