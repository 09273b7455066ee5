/*
 * A link drawn 7 pixels each side of the line to its previous link; each Update turns that line
 * into the edge points that Chain copies into the mesh.
 */
package com.brinovia.gearsoftime;

import android.util.FloatMath;

class ChainLink extends Link {
	public Boolean switchDirection = false;
	
	public ChainLink(float pX, float pY, float pXm, float pYm, float pAX, float pAY) {
		super(pX, pY, pXm, pYm, pAX, pAY);
		
		width = 7;
	}
		
	@Override
	public void Update() {
		if(PrevLink != null)
			if(PrevLink != null || NextLink != null) {
				
			float dx = pX - PrevLink.pX;
			float dy = pY - PrevLink.pY;
			
			float len = FloatMath.sqrt(dx * dx + dy * dy);
			mCurrentLength = len;	
			
		    dx = dx / len;
		    dy = dy / len;
		    
		    // The 2-pixel offsets along the segment push this link's edge 2 pixels forward and the
		    // previous point's edge 2 pixels back, so each quad overhangs both ends.
		    float testx = dx * 2.0f;
		    float testy = dy * 2.0f;
		    
		    // RotateVector returns its result through the static RotateVectorPacket, which is read
		    // on the next two lines.
		    Utility.RotateVector(dx, dy, 90.0f);		   
		    dx = RotateVectorPacket.x * width;
		    dy = RotateVectorPacket.y * width;
		    
		    myValues.xMinus = pX - dx + testx;
		    myValues.yMinus = pY - dy + testy;
		    myValues.xPlus = pX + dx + testx;
		    myValues.yPlus = pY + dy + testy;
		    
		    
			myValues.xMinusC = PrevLink.pX - dx - testx;
			myValues.yMinusC = PrevLink.pY - dy - testy;
			myValues.xPlusC = PrevLink.pX + dx - testx;
			myValues.yPlusC = PrevLink.pY + dy - testy;			    
			}			
		}
}
