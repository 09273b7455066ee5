/*
 * Base for sound wrappers that hold a Sound and define play.
 */
package com.brinovia.gearsoftime;

import org.andengine.audio.sound.Sound;

public abstract class TurkeySounds
{
	public Sound mSound;
	abstract public void play();
	
}
