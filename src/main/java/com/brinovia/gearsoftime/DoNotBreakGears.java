/*
 * Passes only while every cog in the game's mAllCogs list is visible, so any hidden cog fails the
 * level and an empty list passes.
 */
package com.brinovia.gearsoftime;

import java.util.ArrayList;

class DoNotBreakGears extends LevelMechanic{
	public DoNotBreakGears(){
		mLevelStart = "Do not break a gear.";
		mLevelProblem = "You must not break any gears.";
	}
	@Override
	public boolean TestCompletion(){
    	ArrayList<Cog> Gears = target.mAllCogs;
    	int size = Gears.size();
    	for(int i = 0; i < size; i++){
    		if(Gears.get(i).isVisible() == false)return false;
    	}
		return true;
	}
}
