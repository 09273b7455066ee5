/*
 * Shows a panel that unrolls downward under a top edge line, fades in its messages one per press
 * and, given arrow data, grows an arrow from the panel's bottom-right corner toward a target for
 * the current message. One animator value drives every phase: panel height while opening, then
 * message alpha and arrow length, then shrinking height once the last message is pressed past.
 * IsHit advances mCurrent and selects that message's arrow entry, and Update draws from that
 * choice. PopUpManager attaches mTp and l, and the static Delete detaches and disposes everything.
 */
package com.brinovia.gearsoftime;

import android.util.FloatMath;

import java.util.ArrayList;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.TexturedPolygon;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.util.color.Color;

public class PopUp implements IObject {
	
	/**
	 * Six vertices of five floats each (x, y, packed color, u, v), forming the two panel triangles
	 * written by makeRenderableine.
	 */
	float[] pBuffer = new float[6 * 5];
	/**
	 * Same layout as pBuffer: six vertices for a shaft triangle and a head triangle, written by
	 * ConstructArrow.
	 */
	float[] pArrowBuffer = new float[3 * 10];
	/**
	 * Panel rectangle after init's padding; mH is the full height, while the drawn height is mH *
	 * animator.
	 */
	public int mX;
	public int mY;
	public int mW;
	public int mH;
	
	TexturedPolygon mTp;
	Line l;
	boolean animationOver = false;
	boolean p = false;
	/**
	 * Runs from 0 toward 1 and is reused per phase, so any change to its resets shifts several
	 * effects at once.
	 */
	public float animator = 0;
	ArrayList<Text> mMessages;
	/**
	 * Index of the shown message; reaching mMessages.size() starts the close.
	 */
	int mCurrent = 0;
	boolean Delete = false;
	Color c = new Color(0.4f,0.4f,0.4f);
	/**
	 * Each entry is {message index, x, y}; the constructor turns x, y into offsets from the
	 * panel's bottom-right corner.
	 */
	ArrayList<float[]> mArrows = null;
	TexturedPolygon mLine = null;
	/**
	 * Arrow entry for mCurrent, or null when that message has none.
	 */
	float[] currentLinePoint;
	/**
	 * Unit direction of the current offset, plus the values RotateVectorPacket holds after
	 * Utility.RotateVector with 90, which set the arrow's sideways width.
	 */
	float dirX;
	float dirY;
	float currentL;
	float getDirXRot90;
	float getDirYRot90;
	
	/**
	 * Hit area grows with animator, so a half-opened panel only takes touches on its visible part.
	 * Each press advances to the next message once the panel has opened; a press while it opens
	 * is taken but advances nothing, so the first message is shown.
	 */
	@Override
	public boolean IsHit(TouchEvent pSceneTouchEvent) {
		
		if (pSceneTouchEvent.getX() >= mX && pSceneTouchEvent.getX() <= mX + mW
				&& pSceneTouchEvent.getY() >= mY && pSceneTouchEvent.getY() <= mY + mH * animator && pSceneTouchEvent.isActionDown()) {
			if(!animationOver)
				return true;
			mCurrent++;
			if(mLine != null){
				for (int i = 0; i < mArrows.size(); i++) {
					// Reset on every pass, so it ends null when no entry matches the new index,
					// and Update then hides the arrow.
					currentLinePoint = null;
					if (mArrows.get(i)[0] == mCurrent) {
						currentLinePoint = mArrows.get(i);
						dirX = currentLinePoint[1];
						dirY = currentLinePoint[2];
						currentL = FloatMath.sqrt(dirX*dirX + dirY*dirY);
						dirX/=currentL;dirY/=currentL;
						Utility.RotateVector(dirX,dirY,90);
						getDirXRot90 = RotateVectorPacket.x;
						getDirYRot90 = RotateVectorPacket.y;
						break;
					}
				}
			}
			// On the last press animator is kept near 1, so the close shrinks the full panel;
			// otherwise, resetting to 0 also collapses the hit height, which regrows with the
			// fade.
			if(mCurrent < mMessages.size())
			animator = 0;
			return true;
		}
		return false;
	}
	
	public PopUp(int x, int y,ArrayList<Text> messages) {
		// Size is the maximum over the messages, not a sum, as they share one area; an empty list
		// gives a 16 by 8 panel after padding.
		for(int i = 0; i < messages.size(); i++){
			Text t = messages.get(i);
			if ((int)t.getWidth() > mW)
				mW = (int)t.getWidth();
			if ((int)t.getHeight() > mH)
				mH = (int)t.getHeight();
		}
		// Must be set before init, which hides and positions each message.
		mMessages = messages;
		init(x, y);
		for (int i = 0; i < mMessages.size(); i++) {
			// mTp sits at (0, 0), so children keep scene coordinates.
			mTp.attachChild(mMessages.get(i));
		}
	}
	
	public PopUp(int x, int y,ArrayList<Text> messages, ArrayList<float[]> arrows) {
		for(int i = 0; i < messages.size(); i++){
			Text t = messages.get(i);
			if ((int)t.getWidth() > mW)
				mW = (int)t.getWidth();
			if ((int)t.getHeight() > mH)
				mH = (int)t.getHeight();
		}
		mMessages = messages;
		init(x, y);
		for (int i = 0; i < mMessages.size(); i++) {
			mTp.attachChild(mMessages.get(i));
		}
		// Arrays are changed in place, so the same ones must not be passed twice; with the corner
		// at (208, 108), a target (308, 108) becomes offset (100, 0).
		mArrows = arrows;
		for (int i = 0; i < mArrows.size(); i++) {
			mArrows.get(i)[1]-=mX + mW;
			mArrows.get(i)[2]-=mY + mH;
		}
		// Attached here, unlike mTp and l, which PopUpManager attaches; Delete detaches it.
		mLine = new TexturedPolygon(0, 0, pArrowBuffer, 1, MainActivity.mainAcc.mGAME_PopUpBackGround, MainActivity.mainAcc.getVertexBufferObjectManager(), DrawType.DYNAMIC);
		(MainActivity.mainAcc.mGame).attachChild(mLine);
		// An entry with index 0 is required, or currentLinePoint stays null and the reads below
		// throw.
		for (int i = 0; i < mArrows.size(); i++) {
			currentLinePoint = null;
			if (mArrows.get(i)[0] == 0) {
				currentLinePoint = mArrows.get(i);
				break;
			}
		}
		
		mLine.setZIndex(63);
		dirX = currentLinePoint[1];
		dirY = currentLinePoint[2];
		currentL = FloatMath.sqrt(dirX*dirX + dirY*dirY);
		dirX/=currentL;dirY/=currentL;
		Utility.RotateVector(dirX,dirY,90);
		getDirXRot90 = RotateVectorPacket.x;
		getDirYRot90 = RotateVectorPacket.y;
		// At animator 0 both triangles have zero width, so the arrow stays invisible until Update
		// grows it.
		ConstructArrow();
	}
	
	/**
	 * The tip sits at corner + offset * animator; the shaft runs from the corner to two points 40
	 * units behind the tip, lineWidth to each side; the head joins the tip to points
	 * ArrowHeadWidth to each side of that base; for offset (100, 0) at animator 0.5, the tip lies
	 * 50 past the corner, the base 10, with half-widths 5 and 8.5.
	 */
	void ConstructArrow(){
		int counter = 0;
		int arrayCounter = 1;
		float current = Color.WHITE_ABGR_PACKED_FLOAT;
		float lengthOfArrowEnd = 40f;
		float lineWidth = 10f * animator;
		float ArrowHeadWidth = 17f * animator;
		pArrowBuffer[counter++] = mX + mW;
		pArrowBuffer[counter++] = mY + mH;
		pArrowBuffer[counter++] = current;
		pArrowBuffer[counter++] = 0;
		pArrowBuffer[counter++] = 0;
		pArrowBuffer[counter++] = mX + mW + currentLinePoint[arrayCounter+0] * animator + getDirXRot90 * lineWidth - dirX * lengthOfArrowEnd;
		pArrowBuffer[counter++] = mY + mH + currentLinePoint[arrayCounter+1] * animator + getDirYRot90 * lineWidth - dirY * lengthOfArrowEnd;
		pArrowBuffer[counter++] = current;
		pArrowBuffer[counter++] = 0;
		pArrowBuffer[counter++] = 1;
		pArrowBuffer[counter++] = mX + mW + currentLinePoint[arrayCounter+0] * animator - getDirXRot90 * lineWidth - dirX * lengthOfArrowEnd;
		pArrowBuffer[counter++] = mY + mH + currentLinePoint[arrayCounter+1] * animator - getDirYRot90 * lineWidth - dirY * lengthOfArrowEnd;
		pArrowBuffer[counter++] = current;
		pArrowBuffer[counter++] = 1;
		pArrowBuffer[counter++] = 0;
		pArrowBuffer[counter++] = mX + mW + currentLinePoint[arrayCounter+0] * animator;
		pArrowBuffer[counter++] = mY + mH + currentLinePoint[arrayCounter+1] * animator;
		pArrowBuffer[counter++] = current;
		pArrowBuffer[counter++] = 1;
		pArrowBuffer[counter++] = 0;
		pArrowBuffer[counter++] = mX + mW + currentLinePoint[arrayCounter+0] * animator - dirX * lengthOfArrowEnd + getDirXRot90 * ArrowHeadWidth;
		pArrowBuffer[counter++] = mY + mH + currentLinePoint[arrayCounter+1] * animator - dirY * lengthOfArrowEnd + getDirYRot90 * ArrowHeadWidth;
		pArrowBuffer[counter++] = current;
		pArrowBuffer[counter++] = 0;
		pArrowBuffer[counter++] = 1;
		pArrowBuffer[counter++] = mX + mW + currentLinePoint[arrayCounter+0] * animator - dirX * lengthOfArrowEnd - getDirXRot90 * ArrowHeadWidth;
		pArrowBuffer[counter++] = mY + mH + currentLinePoint[arrayCounter+1] * animator - dirY * lengthOfArrowEnd - getDirYRot90 * ArrowHeadWidth;
		pArrowBuffer[counter++] = current;
		pArrowBuffer[counter++] = 1;
		pArrowBuffer[counter++] = 1;
		
		mLine.getVertexBufferObject().setDirtyOnHardware();
	}
	
	public void init(int x, int y){
		mTp = new TexturedPolygon(0, 0, pBuffer, 1,
				MainActivity.mainAcc.mGAME_PopUpBackGround,
				MainActivity.mainAcc.getVertexBufferObjectManager(), DrawType.STATIC);
		// Pads 8 units on each side horizontally and 4 vertically.
		mW += 16;
		mH += 8;
		mX = x - 8;
		mY = y - 4;
		// Top edge at full width, drawn above the panel (z 64 over 63) while the panel unrolls
		// below it.
		l = new Line(mX, mY, mX + mW, mY, MainActivity.mainAcc.getVertexBufferObjectManager());
		l.setZIndex(64);
		l.setLineWidth(3);
		// animator is still 0, so the panel starts with zero height.
		makeRenderableine();
		mTp.setZIndex(63);
		mTp.getVertexBufferObject().isDirtyOnHardware();
		for(int i = 0; i < mMessages.size(); i++){
			mMessages.get(i).setAlpha(0);
			mMessages.get(i).setZIndex(64);
			// Offsets are taken from the unpadded (x, y).
			mMessages.get(i).setPosition(x + mMessages.get(i).getX(),mMessages.get(i).getY() + y);
		}
	}

	@Override
	public void Update(float pElapsedTime) {
		if(!animationOver){
			// Opening takes half a second.
			animator += pElapsedTime * 2;
			if(animator >= 1){
				// Draws the full panel once before animator restarts at 0 for the first fade; the
				// return skips the close check this frame.
				animator = 1;
				makeRenderableine();
				mTp.getVertexBufferObject().setDirtyOnHardware();
				animationOver = true;
				animator = 0;
				return;
			}
			makeRenderableine();
			mTp.getVertexBufferObject().setDirtyOnHardware();
		}else{
			
			// Last frame's increment may have passed 1, so it is clamped before use as alpha.
			if(animator >= 1)
				animator = 1;
			
			for(int i = 0; i < mMessages.size(); i++){
				if(i == mCurrent) {
					if(mLine != null){
						// A null entry hides the arrow for this message.
						if (currentLinePoint != null) {
							mLine.setVisible(true);
							mLine.setAlpha(animator);
							ConstructArrow();
						} else {
							mLine.setVisible(false);
						}
					}
					mMessages.get(i).setAlpha(animator);
				} else {
					mMessages.get(i).setAlpha(0);
				}
			}
			
			// Incrementing after use keeps alpha at or below 1.
			animator+=pElapsedTime*2;
		}
		// The branch above adds 2 * elapsed and this block subtracts 4 * elapsed, so the panel
		// shrinks from about 1 to 0 in half a second.
		if(mCurrent >= mMessages.size()){
			p = true;
			if(animator < 0){
				animator = 0;
				Delete = true;
			}
			if(mLine != null)
				mLine.setVisible(false);
			makeRenderableine();
			mTp.getVertexBufferObject().setDirtyOnHardware();
			animator-=4*pElapsedTime;
	    }
	}
	
	/**
	 * unlock records whether the engine lock was already held; the lock is taken and released here
	 * only if it was not, so a caller that holds it keeps it.
	 */
	public static void Delete(PopUp p){
		boolean unlock = MainActivity.mainAcc.getEngine().getEngineLock().isLocked();
		if(!unlock)
		MainActivity.mainAcc.LockEngine(true);
		for(int i = 0; i < p.mMessages.size(); i++){
			p.mTp.detachChild(p.mMessages.get(i));
			if(!p.mMessages.get(i).isDisposed())
				p.mMessages.get(i).dispose();
		}
		if(p.mLine != null){
			MainActivity.mGame.detachChild(p.mLine);
			if(!p.mLine.isDisposed())
				p.mLine.dispose();
		}
		MainActivity.mGame.detachChild(p.mTp);
		// Emptying mPopUps lets PopUpManager release the next due pop-up.
		MainActivity.mGame.mObjects.remove(p);
		MainActivity.mGame.mPopUps.remove(p);
		MainActivity.mGame.detachChild(p.l);
		if(!p.l.isDisposed())
			p.l.dispose();
		if(!p.mTp.isDisposed()) 
			p.mTp.dispose();
		if(!unlock)
		MainActivity.mainAcc.LockEngine(false);
	}
	
	/**
	 * Covers (mX, mY) to (mX + mW, mY + mH * animator); with mH 40 and animator 0.25, the bottom
	 * is at mY + 10.
	 */
	void makeRenderableine(){
		int counter = 0;
		float current = c.getABGRPackedFloat();
		pBuffer[counter++] = mX;
		pBuffer[counter++] = mY;
		
		pBuffer[counter++] = current;
		
		pBuffer[counter++] = 0;
		pBuffer[counter++] = 0;
		
		pBuffer[counter++] = mX;
		pBuffer[counter++] = mY + mH * animator;
		pBuffer[counter++] = current;
		pBuffer[counter++] = 0;
		pBuffer[counter++] = 1;
		
		pBuffer[counter++] = mX + mW;
		pBuffer[counter++] = mY;
		pBuffer[counter++] = current;
		pBuffer[counter++] = 1;
		pBuffer[counter++] = 0;
		
		pBuffer[counter++] = mX + mW;
		pBuffer[counter++] = mY;
		pBuffer[counter++] = current;
		pBuffer[counter++] = 1;
		pBuffer[counter++] = 0;
		
		pBuffer[counter++] = mX;
		pBuffer[counter++] = mY + mH * animator;
		pBuffer[counter++] = current;
		pBuffer[counter++] = 0;
		pBuffer[counter++] = 1;
		
		pBuffer[counter++] = mX + mW;
		pBuffer[counter++] = mY + mH * animator;
		pBuffer[counter++] = current;
		pBuffer[counter++] = 1;
		pBuffer[counter++] = 1;
	}
}
