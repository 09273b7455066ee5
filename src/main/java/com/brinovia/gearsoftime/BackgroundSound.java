/*
 * Wraps a Sound and plays it only while the global MainActivity.mSound flag is set.
 */
package com.brinovia.gearsoftime;

import org.andengine.audio.sound.Sound;

class BackgroundSound extends TurkeySounds
{
	@Override
	public void play()
	{
		if ( MainActivity.mSound )
			mSound.play();
	}

	public BackgroundSound(Sound s)
	{
		mSound = s;
	}
}
