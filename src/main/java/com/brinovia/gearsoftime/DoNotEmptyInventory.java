/*
 * Passes when at least one non-Knife inventory item still has a count above zero; knives never
 * count, so knives alone fail.
 */
package com.brinovia.gearsoftime;

class DoNotEmptyInventory extends LevelMechanic{
	public DoNotEmptyInventory(){
		mLevelStart = "Do not use all inventory items.";
		mLevelProblem = "You must leave at least\none inventory item.";
	}
	@Override
	public boolean TestCompletion(){
		Inventory mInventory = target.mInventory;
    	for(int i = 0; i < mInventory.mInventoryObjects.size(); i++){

        	if(mInventory.mInventoryObjects.get(i).mNumberOfObject > 0 && mInventory.mInventoryObjects.get(i).GetClass() != Knife.class){
        		return true;
        	}
        }
		return false;
	}
}
