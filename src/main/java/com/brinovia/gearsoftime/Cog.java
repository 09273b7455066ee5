/*
 * A gear sprite with a centre point, radius-derived snap and teeth radii, a light overlay sprite
 * and two nut sprites that are kept in step with it. Update fades and scales the gear in, keeps
 * the overlay on the gear and facing Light, shows the nuts when bands or chains use the gear, and
 * rotates it while the game runs. The static Delete and DeleteAllPlacedAndRestockInventory tear
 * down cogs together with their bands and chains under the engine lock, returning each item to the
 * inventory.
 */
package com.brinovia.gearsoftime;

import android.util.FloatMath;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Cog extends org.andengine.entity.sprite.Sprite implements IObject
{
	@Override
	public boolean IsHit(TouchEvent pSceneTouchEvent) {
	    // The boundary counts as a hit; the test depends on mCenterX and mCenterY being current.
	    float X = pSceneTouchEvent.getX() - mCenterX;
	    float Y = pSceneTouchEvent.getY() - mCenterY;
	    return FloatMath.sqrt((X*X)+(Y*Y)) <= mRadius;
	}
	public boolean IsHitF(float pX,float pY) {
	    float X = pX - mCenterX;
	    float Y = pY - mCenterY;
	    return FloatMath.sqrt((X*X)+(Y*Y)) <= mRadius;
	}
	
	public int mDirectionCalculation = 0;
	
	public float mCenterX;
	public float mCenterY;
	public float mRotationDirection;
	public float mRotation;
	public int mInventoryNumber;
	public boolean mPlaced;
	public boolean mVisible = true;
	/**
	 * Must be called again after the sprite moves; setPositionCentered does so, and Update does it
	 * while the game is not running.
	 */
	public void CalculateCenter(){
		mCenterX = this.getX() + (this.getWidth()*0.5f);
		mCenterY = this.getY() + (this.getHeight()*0.5f);
	}
	public float mCogScale = 1.0f;
	public float mCogAlpha = 1.0f;
	public float mRadius;
	public float mSnapMin;
	public float mSnapMax;
	public float mTeethRadius;
	public float mInnerRadius;

	protected Cog(float X, float Y, ITextureRegion[] pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		// pTextureRegion needs two regions: index 0 for the gear and index 1 for the overlay.
		super(X,Y,pTextureRegion[0],pVertexBufferObjectManager);	
		this.setZIndex(20);
		mRotationDirection = 0.0f;
		mRotation = 0.0f;
		mInventoryNumber = 0;
		mPlaced = false;
		// Worked example: width 70 gives radius 35, snapping from 3.5 to 38.5, teeth radius 32 and
		// inner radius 29.
		mRadius = this.getWidth() * 0.5f;
		mSnapMin = mRadius*0.1f;
		mSnapMax = mRadius*1.1f;
		mTeethRadius = mRadius-3.0f;
		mInnerRadius = mRadius-6.0f;
		this.setRotationCenter((float)( pTextureRegion[0].getWidth()/2.0), (float)(pTextureRegion[0].getHeight()/2.0));
		CalculateCenter();
		overlay = new org.andengine.entity.sprite.Sprite(X,Y,pTextureRegion[1],pVertexBufferObjectManager);
		overlay.setZIndex(21);
		// The overlay starts at scale 0 until Update copies the gear's scale onto it.
		overlay.setScale(0);
		// This runs before the nuts exist, which is why setPositionCentered null-checks nut.
		this.setPositionCentered(X, Y);
		
		nut = new Sprite(0,0,MainActivity.mainAcc.mGAME_BandNutSmall[0],MainActivity.mainAcc.getVertexBufferObjectManager());
		nutO = new Sprite(0,0,MainActivity.mainAcc.mGAME_BandNutSmall[1],MainActivity.mainAcc.getVertexBufferObjectManager());
		
		nutO.setZIndex(32);
		nut.setZIndex(31);
		
		// Nuts stay hidden until Update finds a band or chain on this cog.
		nut.setVisible(false);
		nutO.setVisible(false);
		
		// Sprites are attached to the scene only when a game exists.
		if(MainActivity.mGame != null){
			MainActivity.mGame.attachChild(overlay);
			MainActivity.mGame.attachChild(nut);
			MainActivity.mGame.attachChild(nutO);
		}
	}
	
	
	/**
	 * Same as the first constructor, except that the nut textures are supplied by the caller.
	 */
	protected Cog(float X, float Y, ITextureRegion[] pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,ITextureRegion pnut,ITextureRegion pnutO)
	{
		super(X,Y,pTextureRegion[0],pVertexBufferObjectManager);	
		this.setZIndex(20);
		mRotationDirection = 0.0f;
		mRotation = 0.0f;
		mInventoryNumber = 0;
		mPlaced = false;
		mRadius = this.getWidth() * 0.5f;
		mSnapMin = mRadius*0.1f;
		mSnapMax = mRadius*1.1f;
		mTeethRadius = mRadius-3.0f;
		mInnerRadius = mRadius-6.0f;
		this.setRotationCenter((float)( pTextureRegion[0].getWidth()/2.0), (float)(pTextureRegion[0].getHeight()/2.0));
		CalculateCenter();
		overlay = new org.andengine.entity.sprite.Sprite(X,Y,pTextureRegion[1],pVertexBufferObjectManager);
		overlay.setZIndex(21);
		overlay.setScale(0);
		this.setPositionCentered(X, Y);
		
		nut = new Sprite(0,0,pnut,MainActivity.mainAcc.getVertexBufferObjectManager());
		nutO = new Sprite(0,0,pnutO,MainActivity.mainAcc.getVertexBufferObjectManager());
		
		nutO.setZIndex(32);
		nut.setZIndex(31);
		
		nut.setVisible(false);
		nutO.setVisible(false);
		
		if(MainActivity.mGame != null){
			MainActivity.mGame.attachChild(overlay);
			MainActivity.mGame.attachChild(nut);
			MainActivity.mGame.attachChild(nutO);
		}
	}
	
	public ArrayList<Band> mBands = new ArrayList<Band>();
	public ArrayList<Chains> mChains = new ArrayList<Chains>();
	
	public Sprite overlay = null;

	public float invX,invY;
	@Override
	public void Update(float pElapsedTime)
	{

		if(MainActivity.mGame != null){
			
			// Checked every frame: more than five attached bands and chains together collect
			// trophy 26.
			if(mBands.size()+mChains.size() > 5){
				MainActivity.mainAcc.CollectATrophy(26);
			}
			// The overlay rotation read here is the one set further down in the previous Update.
			nutO.setRotation(overlay.getRotation());
			
			boolean visible = true;
			if(mChains.size() == 0 && mBands.size() == 0){
				visible = false;
			}
			
			// With nothing attached, the nuts still show while a held Chains or SmallBand has its
			// first end on this cog.
			if(!visible){
				if(MainActivity.mGame.mCog != null){
					if(MainActivity.mGame.mCog.getClass() == Chains.class){
						Chains c = (Chains)MainActivity.mGame.mCog;
						if(c.mCogA == this)visible = true;
					}else if(MainActivity.mGame.mCog.getClass() == SmallBand.class){
						SmallBand c = (SmallBand)MainActivity.mGame.mCog;
						if(c.mCogA == this)visible = true;
					}
				}	
			}

			nut.setVisible(visible);
			nutO.setVisible(visible);
			
			// Alpha and scale climb by the elapsed time and clamp at 1, so a cog starting at 0
			// reaches full size after one second.
			if(mCogAlpha < 1){
				mCogAlpha += pElapsedTime;
			}
			if(mCogAlpha > 1){
				mCogAlpha = 1.0f;
			}
			this.setAlpha(mCogAlpha);
			if(mCogScale < 1){
				mCogScale += pElapsedTime;
			}
			if(mCogScale > 1){
				mCogScale = 1.0f;
			}

			this.setScale(mCogScale);
			
			
			overlay.setX(this.getX());
			overlay.setY(this.getY());
			overlay.setAlpha(this.getAlpha());
			overlay.setScale(this.getScaleX());

			// Points the overlay at the Light position: the atan2 angle in degrees plus 90.
			overlay.setRotation((MathUtils.atan2((Light.y -mCenterY),(Light.x -mCenterX)))*Utility.RadianToDegree  + 90);

			overlay.setVisible(this.isVisible());
			
			if(!MainActivity.mGame.mRunning){
				CalculateCenter();
				
			}else{
			
				// While running, rotation advances by mRotationDirection degrees per second, and
				// mRotation keeps its own running total.
				if(mRotationDirection != 0){
					mRotation += mRotationDirection * pElapsedTime;
					
					this.setRotation(this.getRotation() + mRotationDirection * pElapsedTime);
					
				}
			}
		}	
	}
	
	
	/**
	 * Only unlists the cog; nothing is detached or disposed.
	 */
	public void Remove(){
		MainActivity.mGame.mObjects.remove(this);
		MainActivity.mGame.mAllCogs.remove(this);
		MainActivity.mGame.mObjectiveCogs.remove(this);
		MainActivity.mGame.mPlacedCogs.remove(this);
	}
	
	public static void Delete(Cog pCog){

		MainActivity.mainAcc.LockEngine(true);
    	
		MainActivity.mGame.detachChild(pCog);
		MainActivity.mGame.detachChild(pCog.overlay);
		MainActivity.mGame.detachChild(pCog.nut);
		

		// Both nuts are disposed before nutO is detached below.
		if(!pCog.nut.isDisposed()){
			pCog.nut.dispose();
		}
		if(!pCog.nutO.isDisposed()){
			pCog.nutO.dispose();
		}
		
		MainActivity.mGame.detachChild(pCog.nutO);
		
		MainActivity.mGame.mObjects.remove(pCog);
		MainActivity.mGame.mAllCogs.remove(pCog);
		MainActivity.mGame.mObjectiveCogs.remove(pCog);
		MainActivity.mGame.mPlacedCogs.remove(pCog);
		
		int size = pCog.mBands.size();
		for(int i = 0; i < size; i++){
			Band b = pCog.mBands.get(i);
			b.MakeParticle();
			b.GetOtherCog(pCog).mBands.remove(pCog.mBands.get(i));

			// Each band is returned to the inventory as an item before it is deleted.
			MainActivity.mGame.mInventory.FailedPlacement(b.getClass());
			Band.Delete(b);
		}
		
		// Chains.Delete unlists from placed cogs only, and pCog already left that list, so
		// pCog.mChains keeps its indices here.
		size = pCog.mChains.size();
		for(int i = 0; i < size; i++){
			Chains e = pCog.mChains.get(i);
			e.MakeParticle();
			e.GetOtherCog(pCog).mChains.remove(pCog.mChains.get(i));

			MainActivity.mGame.mInventory.FailedPlacement(e.getClass());
			// Chains.Delete sees the lock already held and leaves it for the unlock below.
			Chains.Delete(e);
		}

		// The nut sprites were disposed above; the gear and its overlay are disposed here.
		pCog.dispose();
		pCog.overlay.dispose();
		
		MainActivity.mainAcc.LockEngine(false);
	}
	
	public Sprite nut;
	public Sprite nutO;
	
	/**
	 * Detaches the overlay and nut sprites that the constructor attached to the game, and disposes
	 * them.
	 */
	void DeleteOverlayAndNuts(){
		MainActivity.mGame.detachChild(overlay);
		MainActivity.mGame.detachChild(nut);
		MainActivity.mGame.detachChild(nutO);
		// The isDisposed guards let this run more than once, as Chains.dispose also calls it.
		if(!overlay.isDisposed())overlay.dispose();
		if(!nut.isDisposed())nut.dispose();
		if(!nutO.isDisposed())nutO.dispose();
	}
	
	public static void DeleteAllPlacedAndRestockInventory(){
		
		MainActivity.mainAcc.LockEngine(true);
		
		int size = MainActivity.mGame.mPlacedCogs.size();
		for(int i = 0; i < size; i++){

			// always the first entry, as each pass removes it from the list
			Cog pCog = MainActivity.mGame.mPlacedCogs.get(0);
			
			// The cog itself is restocked first, then each of its bands and chains is restocked
			// separately.
			MainActivity.mGame.mInventory.FailedPlacement(pCog.getClass());
			
			MainActivity.mGame.detachChild(pCog);
			pCog.DeleteOverlayAndNuts();
			MainActivity.mGame.mObjects.remove(pCog);
			MainActivity.mGame.mAllCogs.remove(pCog);
			MainActivity.mGame.mObjectiveCogs.remove(pCog);
			MainActivity.mGame.mPlacedCogs.remove(pCog);
			
			// Band.Delete and Chains.Delete unlist them from the placed cogs only, and pCog has
			// just left that list, so its own lists keep their indices here.
			int bandCount = pCog.mBands.size();
			for(int j = 0; j < bandCount; j++){
				pCog.mBands.get(j).MakeParticle();
				MainActivity.mGame.mInventory.FailedPlacement(pCog.mBands.get(j).getClass());
				Band.Delete(pCog.mBands.get(j));
			}
			
			int chainCount = pCog.mChains.size();
			for(int j = 0; j < chainCount; j++){
				pCog.mChains.get(j).MakeParticle();
				MainActivity.mGame.mInventory.FailedPlacement(pCog.mChains.get(j).getClass());
				Chains.Delete(pCog.mChains.get(j));
			}
			
			if(!pCog.isDisposed())pCog.dispose();
		}
		
		
		MainActivity.mainAcc.LockEngine(false);
	}
	
	public void setPositionCentered(final float pX, final float pY) {
		
		// The top-left is the centre minus the radius, which places the sprite's centre on (pX,
		// pY).
		this.setPosition(pX - this.mRadius, pY - this.mRadius);
		overlay.setPosition(pX - this.mRadius, pY - this.mRadius);
		
		CalculateCenter();
		
		// Null only during construction; the nut is centred on the point using its width for both
		// axes, while nutO shares the gear's top-left.
		if(nut != null){
		nut.setPosition(pX-(nut.getWidth()*0.5f), pY-(nut.getWidth()*0.5f));
		nutO.setPosition(pX - this.mRadius, pY - this.mRadius);
		}
	}
}
