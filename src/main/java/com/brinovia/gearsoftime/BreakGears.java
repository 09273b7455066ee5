/*
 * Completion passes as soon as any cog in target.mAllCogs is not visible; the two strings give the
 * goal and the failure hint.
 */
package com.brinovia.gearsoftime;

import java.util.ArrayList;

class BreakGears extends LevelMechanic
{

	public BreakGears()
	{
		mLevelStart = "Break a gear.";
		mLevelProblem = "You must break at least\none gear";
	}
	
	@Override
	public boolean TestCompletion()
	{
		 ArrayList <Cog>  Gears = target.mAllCogs;
		
		int si = Gears.size();
			
		for ( int a=0 ; a<si ; a++ )
			if (Gears.get(a).isVisible() == false)
				return true;
		
		return false;
	}

}
