/*
 * Simulates a rope or chain as div+1 points moved by a damped Verlet step, pulled by gravity and,
 * on ChainLink chains, by magnets, then pulled back toward a fixed spacing by two passes of
 * distance constraints. Each Update saves the pinned points in mKV, integrates, sets forces,
 * solves the constraints and restores the pinned points. It then has every link recompute its edge
 * offsets and rewrites the positions and colours of a textured polygon. constructChainInit writes
 * the texture coordinates once, and constructChain later fills only the position and colour slots
 * around them.
 */
package com.brinovia.gearsoftime;

import android.util.FloatMath;

import java.util.ArrayList;

import org.andengine.entity.primitive.TexturedPolygon;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.util.algorithm.collision.LineCollisionChecker;
import org.andengine.util.color.Color;

public class Chain implements IObject {
	public float divide;
	/**
	 * Scratch values shared by verlet, SphereCollision and satConstraints instead of locals; after
	 * a loop they hold only the values of the last link processed.
	 */
	float diff, mult, distance, dx, dy, radius, penetration, tempX, tempY, xParse, yParse;
	
	/**
	 * With the defaults, len 3 and div 20 give 21 points and a rest length of 0.15 units per
	 * segment, which is 15 pixels at pmDiv 0.01.
	 */
	float len = 3.0f;
	float div = 20.0f;
	float lenDiv = len/div;
	float gravity = 9.81f; 
	float stiffness = 100.0f;	
	/**
	 * Converts pixel distances to simulation units before they are compared with lenDiv.
	 */
	float pmDiv = 0.01f;
	/**
	 * Pixels per simulation unit, the inverse of pmDiv. Band divides pixel distances by it to get
	 * lenDiv.
	 */
	float pm = 1.0f / pmDiv;
	/**
	 * Fixed step of one sixtieth of a second; Update ignores its elapsed time and always advances
	 * by this step.
	 */
	float timeStep = 0.016666668f;
	float iterations = 2 + 1;
	/**
	 * With stiffness 100 and pmDiv 0.01, each constraint moves both of its points by exactly half
	 * the length error.
	 */
	float halfStiffness = stiffness / 2.0f;
	
	TexturedPolygon polygon;
	float[] pBuffer;
	
	Link currentLink;
	Link neighborLink;
	/**
	 * Pinned links: Update records their positions before the step and writes them back
	 * afterwards, so the solver cannot move them.
	 */
	ArrayList<KeptValues> mKV = new ArrayList<KeptValues>();
	ArrayList<Link> mLinks = new ArrayList<Link>();
	/**
	 * The same links in reverse order, so the second constraint pass runs from the last link back
	 * to the first.
	 */
	ArrayList<Link> mLinks2 = new ArrayList<Link>();
	ArrayList<LinkValues> mLinksValues = new ArrayList<LinkValues>();
	public int mIndexCollided;
	
	Cog cogA = null;
	Cog cogB = null;
	boolean useMagnets = false;
	
	/**
	 * Must be Link.class or ChainLink.class; with any other class, init leaves link null when it
	 * sets myValues.
	 */
	Class mLinkType;
		
	protected Chain() {		
	}
	
	/**
	 * Sets len and div before init, because init sizes the vertex buffer and the link list from
	 * div.
	 */
	public Chain(float pX, float pY, float pLength, float pDiv, float pMass, Class linkType) {
		mLinkType = linkType;
		len = pLength;
		div = pDiv;
		lenDiv = len / div;
		init(pX, pY);
		constructChainInit();
	}	
	
	public Chain(float pX, float pY, Class pLinkType) {
		mLinkType = pLinkType;
		init(pX, pY);
		polygon.setZIndex(30);
		polygon.setColor(1,1,1);
		constructChainInit();
	}
	
	public void SwitchDirection(boolean t) {		
		if (mLinkType == ChainLink.class) {
			for (int i=0;i<mLinks.size();i++) {
				((ChainLink)mLinks.get(i)).switchDirection = t;
			}
		}
	}
	
	/**
	 * Builds the polygon, the links with their LinkValues, the prev/next references and the
	 * reversed list. It then registers the chain so the game calls its Update.
	 */
	private void init(float pX, float pY) {				
			
		Link link = null;		
		// Each of the div segments takes 6 vertices of 5 floats (x, y, colour, u, v); for example,
		// 20 segments give 600 floats.
		pBuffer = new float[(int)div * 30];
			
		if (mLinkType == Link.class) {
			polygon = new TexturedPolygon(0, 0, pBuffer, 1, MainActivity.mainAcc.mGAME_RopeRepeat, MainActivity.mainAcc.getVertexBufferObjectManager(), DrawType.STATIC);
		}
		else
			polygon = new TexturedPolygon(0, 0, pBuffer, 1, MainActivity.mainAcc.mGAME_Chain, MainActivity.mainAcc.getVertexBufferObjectManager(), DrawType.STATIC);
		
		MainActivity.mGame.attachChild(polygon);

		// The loop uses <=, so it creates div+1 links: the endpoints of div segments.
		for (int i = 0; i <= div; ++i) {
			LinkValues lV = new LinkValues();
			if (mLinkType == ChainLink.class) {
				link = new ChainLink(pX, pY, pX, pY, 0, 0);
				mLinks.add(link);					
			}
			else 			
				if(mLinkType == Link.class) {
					link = new Link(pX, pY, pX, pY, 0, 0);
					mLinks.add(link);
				}					
			
			mLinksValues.add(lV);
			link.myValues = lV;
		}
				
		for(int i=1;i<mLinks.size();i++) {
			mLinks.get(i).PrevLink = mLinks.get(i-1);
		}
		
		for(int i=0;i<mLinks.size()-1;i++) {
			mLinks.get(i).NextLink = mLinks.get(i+1);
		}
		
		for(int i=mLinks.size()-1;i>=0;i--) {
			mLinks2.add(mLinks.get(i));
		}		
		
			MainActivity.mGame.mObjects.add(this);
		
	}	
	
	/**
	 * Tests the given segment against each chain segment from link i-1 to link i. It stores the
	 * index of the first hit in mIndexCollided and returns at once.
	 */
	public boolean LineCollision(float pX, float pY, float pX2, float pY2) {		
		int test = 1;
		int size = mLinks.size();
		Link link;
		for(int i=test;i<size;i++) {
			link = mLinks.get(i);
			if (LineCollisionChecker.checkLineCollision(pX, pY, pX2, pY2, link.pX, link.pY, link.PrevLink.pX, link.PrevLink.pY)) {
				mIndexCollided = i;
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean IsHit(TouchEvent pSceneTouchEvent) {
		return false;
	}	
	
	/**
	 * Steps the simulation once and rebuilds the mesh; the order matters because constructChain
	 * reads the offsets that the link Update calls have just computed.
	 */
	@Override
	public void Update(final float pSecondsElapsed) {
			int size;			
						
			// Records where pinned links are now, before verlet moves them.
			size = mKV.size();
			for(int i=0;i<size;i++) {
				KeptValues kv = mKV.get(i);
				if(kv.use == true) {
					kv.x = mLinks.get(kv.index).pX;
					kv.y = mLinks.get(kv.index).pY;
				}
			}
					
			// accForces runs after verlet, so the accelerations set here take effect on the next
			// Update.
			verlet();
			accForces();			
			satConstraints();
	
			// Puts pinned links back, which undoes whatever the integration and the constraints
			// did to them.
			size = mKV.size();
			for(int i=0;i<size;i++) {
				KeptValues kv = mKV.get(i);
				if(kv.use == true) {
					mLinks.get(kv.index).pX = kv.x;
					mLinks.get(kv.index).pY = kv.y;
				}
			}
			
			for(int i=0;i<=div;i++) {
				mLinks.get(i).Update();
			}
			
			constructChain();
	}
	
	/**
	 * With the default lenDiv 0.15, the threshold is 15 and a link breaks once its drawn length
	 * passes 30 pixels. The first two and last two links are never checked.
	 */
	public boolean CheckForBreaks() {
		boolean b = false;
		for(int i=2;i<=div-2.0f;i++) {
			if(mLinks.get(i).mCurrentLength - 15 > lenDiv * stiffness) {
				mLinks.get(i).broken = true;
				b = true;
			}
		}
		return b;
	}
	
	void constructChain() {
		int lvI = 0;
				
		// Set here, so accForces, which runs earlier in Update, sees the new value from the next
		// Update on.
		useMagnets = mLinks.get(0).getClass() == Link.class ? false : true; //Only enable magnets on ChainLink chains
		
		//	Construct Link Type Chain
		if(mLinks.get(0).getClass() == Link.class) {
		
		// Each segment becomes a quad between the previous link's plus/minus edge and this link's
		// minus/plus edge. It is drawn as the triangles (prevPlus, prevMinus, curMinus) and
		// (curMinus, curPlus, prevPlus), and each vertex is coloured red when its own link is
		// broken.
		for(int i=1;i<=div;i++) {
			LinkValues lCurrent = mLinks.get(i).myValues;
			LinkValues lPrevious = mLinks.get(i-1).myValues;
			
			/////Texture Coloring
			float colorCurrent;			
			if(mLinks.get(i).broken)
				colorCurrent = Color.RED_ABGR_PACKED_FLOAT;
			else
				colorCurrent = Color.WHITE_ABGR_PACKED_FLOAT;
			
			float colorPrevious;
			if(mLinks.get(i-1).broken)
				colorPrevious = Color.RED_ABGR_PACKED_FLOAT;
			else
				colorPrevious = Color.WHITE_ABGR_PACKED_FLOAT;
			
			//First Vertex + Coloring (texture coords are left untouched)
			pBuffer[lvI++] = lPrevious.xPlus;
			pBuffer[lvI++] = lPrevious.yPlus;			
			pBuffer[lvI++] = colorPrevious;
			// Skips the u,v slots, which constructChainInit filled once and which are never
			// rewritten.
			lvI += 2;
			
			//Second Vertex + Coloring
			pBuffer[lvI++] = lPrevious.xMinus;
			pBuffer[lvI++] = lPrevious.yMinus;			
			pBuffer[lvI++] = colorPrevious;
			lvI += 2;
						
			//Third Vertex + Coloring
			pBuffer[lvI++] = lCurrent.xMinus; //Third vertex
			pBuffer[lvI++] = lCurrent.yMinus;			
			pBuffer[lvI++] = colorCurrent;
			lvI += 2;
			
			//Third Vertex (Repeated) + Coloring
			pBuffer[lvI++] = lCurrent.xMinus; //Third vertex
			pBuffer[lvI++] = lCurrent.yMinus;			
			pBuffer[lvI++] = colorCurrent;
			lvI += 2;
			
			//Fourth Vertex (from Third to Fourth is the tesselation with 2 poly) + Coloring
			pBuffer[lvI++] = lCurrent.xPlus;
			pBuffer[lvI++] = lCurrent.yPlus;			
			pBuffer[lvI++] = colorCurrent;
			lvI += 2;
			
			//First Vertex (Repeated) + Coloring
			pBuffer[lvI++] = lPrevious.xPlus;
			pBuffer[lvI++] = lPrevious.yPlus;			
			pBuffer[lvI++] = colorPrevious;
			lvI += 2;
		}
		}
		//	Construct ChainLink Type Chain
		else {
			// ChainLink quads use only the current link's values: the C edge lies near the
			// previous point and takes the previous link's colour.
			for(int i=1;i<=div;i++) {
				LinkValues lCurrent = mLinks.get(i).myValues;
				
				/////Texture Coloring
				float colorCurrent;			
				if(mLinks.get(i).broken)
					colorCurrent = Color.RED_ABGR_PACKED_FLOAT;
				else
					colorCurrent = Color.WHITE_ABGR_PACKED_FLOAT;
				
				float colorPrevious;
				if(mLinks.get(i-1).broken)
					colorPrevious = Color.RED_ABGR_PACKED_FLOAT;
				else
					colorPrevious = Color.WHITE_ABGR_PACKED_FLOAT;
				
				//First Vertex + Coloring (texture coords are left untouched)
				pBuffer[lvI++] = lCurrent.xPlusC;
				pBuffer[lvI++] = lCurrent.yPlusC;			
				pBuffer[lvI++] = colorPrevious;
				lvI += 2;
				
				//Second Vertex + Coloring
				pBuffer[lvI++] = lCurrent.xMinusC;
				pBuffer[lvI++] = lCurrent.yMinusC;			
				pBuffer[lvI++] = colorPrevious;
				lvI += 2;
							
				//Third Vertex + Coloring
				pBuffer[lvI++] = lCurrent.xMinus; //Third vertex
				pBuffer[lvI++] = lCurrent.yMinus;			
				pBuffer[lvI++] = colorCurrent;
				lvI += 2;
				
				//Third Vertex (Repeated) + Coloring
				pBuffer[lvI++] = lCurrent.xMinus; //Third vertex
				pBuffer[lvI++] = lCurrent.yMinus;			
				pBuffer[lvI++] = colorCurrent;
				lvI += 2;
				
				//Fourth Vertex (from Third to Fourth is the tesselation with 2 poly) + Coloring
				pBuffer[lvI++] = lCurrent.xPlus;
				pBuffer[lvI++] = lCurrent.yPlus;			
				pBuffer[lvI++] = colorCurrent;
				lvI += 2;
				
				//First Vertex (Repeated) + Coloring
				pBuffer[lvI++] = lCurrent.xPlusC;
				pBuffer[lvI++] = lCurrent.yPlusC;			
				pBuffer[lvI++] = colorPrevious;
				lvI += 2;
			}
		}
		
		// Makes the engine upload the rewritten pBuffer before the next draw.
		polygon.getVertexBufferObject().setDirtyOnHardware();
	}
	
	/**
	 * Writes texture coordinates for all six vertices of every segment, from Link's poly1 and
	 * poly2 tables, along with the positions at that moment.
	 */
	void constructChainInit() {
		int lvI = 0;
				
		for(int i=1;i<=div;i++) {
			LinkValues lCurrent = mLinks.get(i).myValues;
			LinkValues lPrevious = mLinks.get(i-1).myValues;
			
			//First Vertex + Texture Coords (colour slot skipped)
			pBuffer[lvI++] = lPrevious.xPlus; //Start Vertex
			pBuffer[lvI++] = lPrevious.yPlus;
			// Leaves the colour slot for constructChain to fill.
			lvI++;
			
			pBuffer[lvI++] = Link.poly1U[0];
			pBuffer[lvI++] = Link.poly1V[0];
			
			//Second Vertex + Texture Coords
			pBuffer[lvI++] = lPrevious.xMinus; //Second Vertex
			pBuffer[lvI++] = lPrevious.yMinus;
			lvI++;
			
			pBuffer[lvI++] = Link.poly1U[1];
			pBuffer[lvI++] = Link.poly1V[1];
			
			//Third Vertex + Texture Coords
			pBuffer[lvI++] = lCurrent.xMinus; //Third vertex
			pBuffer[lvI++] = lCurrent.yMinus;
			lvI++;
			
			pBuffer[lvI++] = Link.poly1U[2];
			pBuffer[lvI++] = Link.poly1V[2];
			
			//Third Vertex (Repeated) + Texture Coords
			pBuffer[lvI++] = lCurrent.xMinus; //Third vertex
			pBuffer[lvI++] = lCurrent.yMinus;
			lvI++;
			
			pBuffer[lvI++] = Link.poly2U[0];
			pBuffer[lvI++] = Link.poly2V[0];
			
			//Fourth Vertex (from Third to Fourth is the tesselation with 2 poly) + Texture Coords
			pBuffer[lvI++] = lCurrent.xPlus;
			pBuffer[lvI++] = lCurrent.yPlus;
			lvI++;
			
			pBuffer[lvI++] = Link.poly2U[1];
			pBuffer[lvI++] = Link.poly2V[1];
			
			//First Vertex (Repeated) + Texture Coords
			pBuffer[lvI++] = lPrevious.xPlus;
			pBuffer[lvI++] = lPrevious.yPlus;
			lvI++;
			
			pBuffer[lvI++] = Link.poly2U[2];
			pBuffer[lvI++] = Link.poly2V[2];
		}
	}
	
	public void accForces() {
		for(int i=0;i<=div;i++) {
			Link link = mLinks.get(i);		
			link.aY = gravity;
			link.aX = 0.0f;
			
			if (useMagnets) {
				// The two endpoints get gravity only and never any magnet pull.
				if (i != 0 && i != div) {
					int size = MainActivity.mGame.mMagnets.size();
					for (int j=0;j<size;j++) {			
						// CalcDir reports its pull through the static MagnetPacket, so the packet
						// is read at once, before the next magnet overwrites it.
						if(MainActivity.mGame.mMagnets.get(j).CalcDir(link.pX, link.pY)) {				
							link.aX += MagnetPacket.x;
							link.aY += MagnetPacket.y;			
						}
					}
				}
			}
		}
	}
	
	/**
	 * Damped Verlet: new = p + 0.99*(p - old) + a*kick2. kick2 = 100/3600 ≈ 0.0278, so gravity
	 * adds about 0.27 pixels of speed per step, while 1% of the speed is lost each step.
	 */
	public void verlet() {
		final float kick2 = stiffness * timeStep*timeStep;
		
		for(int i=0;i<=div;i++) {
			currentLink = mLinks.get(i);
			tempX = currentLink.pX;
			currentLink.pX += (currentLink.pX*0.99 - currentLink.oX*0.99 + currentLink.aX*kick2);
			tempY = currentLink.pY;
			currentLink.pY += (currentLink.pY*0.99 - currentLink.oY*0.99 + currentLink.aY*kick2);
			currentLink.oX = tempX;
			currentLink.oY = tempY;
		}
	}
	
	/**
	 * Pushes every point found inside the circle out to its edge along the line from the centre.
	 * For example, with cR 10 and a point 6 away, penetration is -4, so the point moves 4 outward.
	 */
	public boolean SphereCollision(float cX, float cY, float cR) {
		boolean collided = false;
		
		for(int i=0;i<=div;i++) {
			currentLink = mLinks.get(i);
			dx = currentLink.pX - cX;
			dy = currentLink.pY - cY;
			radius = FloatMath.sqrt(dx * dx + dy * dy);
			penetration = radius - cR;
			if (penetration < 0) {
				//Link is inside circle
				currentLink.pX += (-dx / radius) * penetration;
				currentLink.pY += (-dy / radius) * penetration;
				collided = true;
			}
		}
		
		return collided;
	}
	
	/**
	 * Example: two points 25 pixels apart give dx 0.25 and distance 0.25; mult = 50*(0.25-0.15) =
	 * 5, diff = 20, xParse = 5 pixels. Each point then moves 5 toward the other, which restores
	 * the 15-pixel rest length.
	 */
	public void satConstraints() {
		for(int i=1;i<=div;i++) {
			currentLink = mLinks.get(i);
			neighborLink = mLinks.get(i-1);
			dx = (currentLink.pX - neighborLink.pX) * pmDiv;
			dy = (currentLink.pY - neighborLink.pY) * pmDiv;
			distance = FloatMath.sqrt(dx * dx + dy * dy);
			divide = 1.0f / distance;
			mult = halfStiffness * (distance - lenDiv) ;
			diff = divide * mult;				
			xParse = dx * diff;
			yParse = dy * diff;			
			currentLink.pX -= xParse;
			currentLink.pY -= yParse;
			neighborLink.pX += xParse;
			neighborLink.pY += yParse;			
		}
		// A second sweep over the reversed list, so corrections spread from both ends rather than
		// from the first link only.
		for(int i=1;i<=div;i++) {
			currentLink = mLinks2.get(i);
			neighborLink = mLinks2.get(i-1);
			dx = (currentLink.pX - neighborLink.pX) * pmDiv;
			dy = (currentLink.pY - neighborLink.pY) * pmDiv;
			distance = FloatMath.sqrt(dx * dx + dy * dy);
			divide = 1.0f / distance;
			mult = halfStiffness * (distance - lenDiv) ;
			diff = divide * mult;				
			xParse = dx * diff;
			yParse = dy * diff;			
			currentLink.pX -= xParse;
			currentLink.pY -= yParse;
			neighborLink.pX += xParse;
			neighborLink.pY += yParse;			
		}		
	}
	
	public Link GetFirstLink() {
		return mLinks.get(0);
	}	
	
	public Link GetLastLink() {
		return mLinks.get(mLinks.size()-1);
	}

	public Link GetMiddleLink() {
		// For 21 links, 21 - 10.5 = 10.5, and Math.round gives index 11.
		return mLinks.get(Math.round(mLinks.size()-(mLinks.size() * 0.5f)));
	}
	
	public void SetVisible(boolean pB) {
		polygon.setVisible(pB);
	}
	
	public void ResetColour() {
		// Starts at 1, so link 0 keeps its colour.
		for(int i=1;i<=div;i++) {
			mLinks.get(i).resetColour();
		}
	}
	
	/**
	 * Changes the rest length used by satConstraints and the break threshold in CheckForBreaks,
	 * while div stays the same.
	 */
	public void setLength(float length) {
		len = length;
		lenDiv = len / div;
	}
	
	public void SetAlpha(float pA) {
		polygon.setAlpha(pA);
	}
	
	/**
	 * Unregisters the chain, then detaches and disposes its polygon under the engine lock. It
	 * releases the lock only if it took it here.
	 */
	static void Delete(Chain chain) {
		MainActivity.mGame.mObjects.remove(chain);
		
		boolean unlock = MainActivity.mainAcc.getEngine().getEngineLock().isLocked(); 
		if(!unlock) {
			MainActivity.mainAcc.LockEngine(true);
		}
		
		//Remove Main Chain
		MainActivity.mGame.detachChild(chain.polygon);
			if(!chain.polygon.isDisposed())
			chain.polygon.dispose();
		
		if(!unlock)
			MainActivity.mainAcc.LockEngine(false);
	}
}
