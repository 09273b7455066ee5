/*
 * Level rule that completes only when every player cog on the target has isUsed set; an empty cog
 * list also passes.
 */
package com.brinovia.gearsoftime;

import java.util.ArrayList;

class UseAllPoweredGears extends LevelMechanic
{
	public UseAllPoweredGears()
	{
		mLevelStart = "Use all powered gears.";
		mLevelProblem = "You must use all powered gears.";
	}

	@Override
	public boolean TestCompletion()
	{
		// Did they use every gear?
		ArrayList<StartCog> Gears = target.mPlayerCog;
		int size = Gears.size();
		for (int i = 0; i < size; ++i)
		{
			if(!Gears.get(i).isUsed)
				return false;
		}

		return true;
	}

}
