/*
 * Wraps a Sound so that play() plays it only while MainActivity.mSoundFX is on.
 */
package com.brinovia.gearsoftime;

import org.andengine.audio.sound.Sound;

class SoundEffect extends TurkeySounds
{
	
	public SoundEffect(Sound sound)
	{
		mSound = sound;
	}
	@Override
	public void play()
	{
		if(MainActivity.mSoundFX){
		mSound.play();}
	}

}
