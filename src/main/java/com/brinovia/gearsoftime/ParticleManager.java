/*
 * Draws a game's explosion particles as one dynamic textured mesh and spawns those particles in
 * rings. SetTarget shares the game's particle list, attaches the mesh and fills it. Each Update
 * then rewrites the float buffer from that list, one quad per particle, and sets how many vertices
 * to draw. The Generate methods append to that same list, so SetTarget must run before any of
 * them.
 */
package com.brinovia.gearsoftime;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.primitive.TexturedPolygon;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.util.color.Color;

public class ParticleManager implements IObject {

	/**
	 * Built when the class initializes, so MainActivity.mainAcc, which the field initializers
	 * read, must already be set.
	 */
	public static ParticleManager PARTICLE_MANAGER = new ParticleManager();

	private static Random random = new Random();

	/**
	 * Unit direction (0, -1) that each spawned particle's direction is rotated from.
	 */
	private static float mX = 0, mY = -1, mDegreeDiv = 0;

	private ArrayList<OurParticle> mParticles;

	private TexturedPolygon mTP;

	// 30 floats per particle (6 vertices of 5 floats each)
	private float[] pBuffer = new float[20 * 1200];
	private int size = 800;
	private int mCounter = 0;

	/**
	 * Every quad is sized from the red particle's region, whatever its color, then scaled per
	 * particle.
	 */
	private float halfW = MainActivity.mainAcc.mGAME_Particle_Red.getWidth() * 0.5f, halfH = MainActivity.mainAcc.mGAME_Particle_Red
			.getHeight() * 0.5f;

	/**
	 * Reused to pack each corner's RGBA into one float, so no Color is created per particle.
	 */
	private Color color = new Color(0, 0, 0, 0);

	protected ParticleManager() {
	}

	public void SetTarget(Game pTarget) {

		mParticles = pTarget.mParticles;

		// TODO hangi textureregion kullanilacaksa onun koordinatlari verilmeli

		mTP = new TexturedPolygon(0, 0, pBuffer, 1f,
				MainActivity.mainAcc.mGAME_Particle_Red, MainActivity.mainAcc
						.getVertexBufferObjectManager(), DrawType.DYNAMIC);

		pTarget.attachChild(mTP);
		mTP.setZIndex(60);

		// Fills the buffer and draw count at once from particles already in the list.
		Update(0);
	}

	@Override
	public boolean IsHit(TouchEvent pSceneTouchEvent) {
		// Particles never take touches.
		return false;
	}

	@Override
	public void Update(float pElapsedTime) {
		// mCounter is both the count of quads written and the slot makeRenderableine writes next,
		// so it restarts at zero and grows only after each call.
		mCounter = 0;
		int lSize = mParticles.size();
		for (int i = 0; i < lSize; i++) {
			// With 900 particles in the list, only the first 800 reach the buffer this frame.
			if (i == size)
				break;
			makeRenderableine(mParticles.get(i));
			mCounter++;
		}

		// Marks the buffer so the rewritten floats reach the GPU before the next draw.
		mTP.getVertexBufferObject().setDirtyOnHardware();

		// two triangles of three vertices per particle
		mTP.mVertexCountToDraw = mCounter * 2 * 3;

	}

	void makeRenderableine(OurParticle p) {
		int counter = 0;
		// The third particle has mCounter 2, so its floats fill 60 through 89.
		int indexStart = mCounter * 30;

		float mHalfW = halfW * p.mScale, mHalfH = halfH * p.mScale;

		color.set(p.mR, p.mG, p.mB, p.mA);
		float bottomLeftColor = color.getABGRPackedFloat();
		color.set(p.mR1, p.mG1, p.mB1, p.mA1);
		float bottomRightColor = color.getABGRPackedFloat();
		color.set(p.mR2, p.mG2, p.mB2, p.mA2);
		float topRightColor = color.getABGRPackedFloat();
		color.set(p.mR3, p.mG3, p.mB3, p.mA3);
		float topLeftColor = color.getABGRPackedFloat();

		// Each vertex is x, y, packed color, u, v; the first triangle runs top-left, bottom-left,
		// bottom-right.
		pBuffer[indexStart + counter++] = p.mX - mHalfW;
		pBuffer[indexStart + counter++] = p.mY + mHalfH;
		pBuffer[indexStart + counter++] = topLeftColor;
		pBuffer[indexStart + counter++] = Link.poly1U[0];
		pBuffer[indexStart + counter++] = Link.poly1V[0];

		pBuffer[indexStart + counter++] = p.mX - mHalfW;
		pBuffer[indexStart + counter++] = p.mY - mHalfH;
		pBuffer[indexStart + counter++] = bottomLeftColor;
		pBuffer[indexStart + counter++] = Link.poly1U[1];
		pBuffer[indexStart + counter++] = Link.poly1V[1];

		pBuffer[indexStart + counter++] = p.mX + mHalfW;
		pBuffer[indexStart + counter++] = p.mY - mHalfH;
		pBuffer[indexStart + counter++] = bottomRightColor;
		pBuffer[indexStart + counter++] = Link.poly1U[2];
		pBuffer[indexStart + counter++] = Link.poly1V[2];

		// The second triangle reuses two corners to close the quad as bottom-right, top-right,
		// top-left.
		pBuffer[indexStart + counter++] = p.mX + mHalfW;
		pBuffer[indexStart + counter++] = p.mY - mHalfH;
		pBuffer[indexStart + counter++] = bottomRightColor;
		pBuffer[indexStart + counter++] = Link.poly2U[0];
		pBuffer[indexStart + counter++] = Link.poly2V[0];

		pBuffer[indexStart + counter++] = p.mX + mHalfW;
		pBuffer[indexStart + counter++] = p.mY + mHalfH;
		pBuffer[indexStart + counter++] = topRightColor;
		pBuffer[indexStart + counter++] = Link.poly2U[1];
		pBuffer[indexStart + counter++] = Link.poly2V[1];

		pBuffer[indexStart + counter++] = p.mX - mHalfW;
		pBuffer[indexStart + counter++] = p.mY + mHalfH;
		pBuffer[indexStart + counter++] = topLeftColor;
		pBuffer[indexStart + counter++] = Link.poly2U[2];
		pBuffer[indexStart + counter++] = Link.poly2V[2];
	}

	public void GenerateGreenExplosion(float pX, float pY, float pRadius,
			int pDensity) {
		float lRotateDeg = 0, lRandX = 0;

		for (int i = 0; i < pDensity; i++) {
			// Extra distance is random from 0 up to 100, and the angle from 0 up to 360 degrees.
			lRandX = 100 * random.nextFloat();
			lRotateDeg = 360 * random.nextFloat();
			Utility.RotateVector(mX, mY, lRotateDeg);
			// The rotated direction is read back from RotateVectorPacket; for a direction of (0,
			// -1), radius 10 and lRandX 50, the particle starts at (pX, pY - 10) and ends at (pX,
			// pY - 60).
			OurParticle p = new OurParticle(
					RotateVectorPacket.x * pRadius + pX,
					RotateVectorPacket.y * pRadius + pY,

					RotateVectorPacket.x * pRadius + pX
							+ RotateVectorPacket.x * lRandX,
					RotateVectorPacket.y * pRadius + pY
							+ RotateVectorPacket.y * lRandX,

					0.2f, 1, 0.1f, 0.1f, 0.2f, 1, 0.1f, 0.1f, 1, 0, 0.1f, 0.1f,

					0.2f, 1, 0.1f, 0.1f, 1, 0, 0.1f, 0.1f,

					0.2f, 1, 0.1f, 0.1f, 1, 0, 0.1f, 0.1f,

					0.2f, 1, 0.1f, 0.1f, 1, 0, 1, 0);
			// Only mParticles is read here, by Update.
			mParticles.add(p);
			MainActivity.mGame.mObjects.add(p);
		}
	}

	public void GenerateRedExplosion(float pX, float pY, float pRadius,
			int pDensity) {
		float lRotateDeg = 0, lRandX = 0;

		for (int i = 0; i < pDensity; i++) {
			lRandX = 100 * random.nextFloat();
			lRotateDeg = 360 * random.nextFloat();
			Utility.RotateVector(mX, mY, lRotateDeg);
			OurParticle p = new OurParticle(
					RotateVectorPacket.x * pRadius + pX,
					RotateVectorPacket.y * pRadius + pY,

					RotateVectorPacket.x * pRadius + pX
							+ RotateVectorPacket.x * lRandX,
					RotateVectorPacket.y * pRadius + pY
							+ RotateVectorPacket.y * lRandX,

					0.2f, 1, 0.2f, 1, 0.1f, 0.1f, 0.1f, 0.1f, 1, 0, 0.2f, 1,
					0.1f, 0.1f, 0.1f, 0.1f, 1, 0, 0.2f, 1, 0.1f, 0.1f, 0.1f, 0.1f,
					1, 0, 0.2f, 1, 0.1f, 0.1f, 0.1f, 0.1f, 1, 0, 1, 0);
			mParticles.add(p);
			MainActivity.mGame.mObjects.add(p);
		}
	}

	public void GenerateWhiteExplosion(float pX, float pY, float pRadius,
			int pDensity) {
		float lRotateDeg = 0, lRandX = 0;

		for (int i = 0; i < pDensity; i++) {
			// The white ring spreads less: extra distance only goes up to 40.
			lRandX = 40 * random.nextFloat();
			lRotateDeg = 360 * random.nextFloat();
			Utility.RotateVector(mX, mY, lRotateDeg);
			OurParticle p = new OurParticle(
					RotateVectorPacket.x * pRadius + pX,
					RotateVectorPacket.y * pRadius + pY,

					RotateVectorPacket.x * pRadius + pX
							+ RotateVectorPacket.x * lRandX,
					RotateVectorPacket.y * pRadius + pY
							+ RotateVectorPacket.y * lRandX,

					0.2f, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 0,
					1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 0,
					0.4f, 0);
			mParticles.add(p);
			MainActivity.mGame.mObjects.add(p);
		}
	}
}
