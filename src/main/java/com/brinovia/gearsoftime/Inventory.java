/*
 * Keeps the inventory panel's list of InventoryObject items and hands out or takes back one unit
 * at a time. IsHit takes one unit from the item under a touch-down and returns that item's
 * GetClass value; FailedPlacement gives a unit back to the item whose class matches;
 * ClearInventory detaches every item from the game and empties the list.
 */
package com.brinovia.gearsoftime;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Inventory extends Sprite {
    public ArrayList<InventoryObject> mInventoryObjects;

    public Inventory(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        mInventoryObjects = new ArrayList<InventoryObject>();


    }
    public Class IsHit(TouchEvent pSceneTouchEvent) {
        Class c = null;
        // Only touch-down events at or to the right of and below the panel's origin are tested;
        // any other event returns null.
        if (pSceneTouchEvent.isActionDown() && pSceneTouchEvent.getX() >= this.getX() && pSceneTouchEvent.getY() >= this.getY()) {
            for(InventoryObject mInventoryObject : mInventoryObjects) {
                if (mInventoryObject.IsHit(pSceneTouchEvent)) {
                    // A hit on an item whose count is zero still ends the search but leaves c
                    // null, so the caller gets nothing.
                    if (mInventoryObject.mNumberOfObject != 0) {
                        mInventoryObject.mNumberOfObject--;
                        mInventoryObject.UpdateText();
                        c = mInventoryObject.GetClass();
                    }
                    break;
                }
            }
        }
        return c;
    }

    /**
     * Only the x coordinate is checked, so any point at or right of the panel's left edge counts,
     * whatever its y.
     */
    public boolean IsPointOverInventory(float pX, float pY) {
        boolean t = false;
        if (pX >= this.getX()) {
            t = true;
        }
        return t;
    }

    public void FailedPlacement(Class t) {
        for (InventoryObject mInventoryObject : mInventoryObjects) {
            // Only the first matching item is refilled; if no item matches, the call changes
            // nothing.
            if (mInventoryObject.GetClass() == t) {
                mInventoryObject.mNumberOfObject++;
                mInventoryObject.UpdateText();
                break;
            }
        }
    }

    public void ClearInventory() {
        MainActivity.mainAcc.LockEngine(true);
        for(InventoryObject mInventoryObject : mInventoryObjects) {
            MainActivity.mGame.detachChild(mInventoryObject);
        }
        mInventoryObjects.clear();
        MainActivity.mainAcc.LockEngine(false);
    }

}
