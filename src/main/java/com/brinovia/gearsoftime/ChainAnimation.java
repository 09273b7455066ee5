/*
 * Copies the stretch of links from pStart to pEnd out of a chain into a new chain that keeps
 * moving and fades out over pTime seconds.
 */
package com.brinovia.gearsoftime;

class ChainAnimation extends Chain {
	float start, end;
	boolean destroy = false;
	
	public ChainAnimation(Chain chain, int pStart, int pEnd, float pTime) {		
		super(0,0,3, pEnd-pStart,0, chain.mLinkType);
		
		for(int i=0;i<=pEnd- pStart;i++) {
			Link source = chain.mLinks.get(pStart +i);
			Link nl = mLinks.get(i);
			
			nl.pX = source.pX;
			nl.pY = source.pY;
			// Copies the old positions too, so each point keeps its Verlet velocity; lenDiv then
			// keeps the source spacing rather than the length 3 passed to super.
			nl.oX = source.oX;
			nl.oY = source.oY;			
		}
		lenDiv = chain.lenDiv;
		MainActivity.mGame.mChainanimations.add(this);
		start = 0.0f;
		end = pTime;
	}
	
	@Override
	public void Update(final float pSecondsElapsed) {
		super.Update(pSecondsElapsed);
		
		start += pSecondsElapsed;
		if(start >= end)
			destroy = true;
		SetAlpha(1.0f - (start / end));
	}
}
