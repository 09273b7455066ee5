/*
 * Mirrors DoNotEmptyInventory: passes only when no non-Knife item has a count above zero, so
 * leftover knives never block it.
 */
package com.brinovia.gearsoftime;

class EmptyInventory extends LevelMechanic{
	public EmptyInventory(){
		mLevelStart = "Use all inventory items.";
		mLevelProblem = "You must use all inventory items.";
	}
	@Override
	public boolean TestCompletion(){
		Inventory mInventory = target.mInventory;
    	for(int i = 0; i < mInventory.mInventoryObjects.size(); i++){

        	if(mInventory.mInventoryObjects.get(i).mNumberOfObject > 0 && mInventory.mInventoryObjects.get(i).GetClass() != Knife.class){
        		return false;
        	}
        }
		return true;
	}
}
