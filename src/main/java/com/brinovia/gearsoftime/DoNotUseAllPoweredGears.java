/*
 * Passes when at least one StartCog is unused, so an empty mPlayerCog list fails the level.
 */
package com.brinovia.gearsoftime;

import java.util.ArrayList;

class DoNotUseAllPoweredGears extends LevelMechanic{
	public DoNotUseAllPoweredGears(){
		mLevelStart = "Do not use all powered gears.";
		mLevelProblem = "You must not use at least\none powered gear.";
	}
	@Override
	public boolean TestCompletion(){
		ArrayList<StartCog> Gears = target.mPlayerCog;
    	int size = Gears.size();
    	for(int i = 0; i < size; i++){
    		if(Gears.get(i).isUsed == false)return true;
    	}
		return false;
	}
}
