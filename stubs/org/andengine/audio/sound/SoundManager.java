/*
 * Stand-in for AndEngine's SoundManager (GLES2 API): owns the android.media.SoundPool that the
 * sounds are loaded into and played from.
 */
package org.andengine.audio.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

public class SoundManager {
    private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(5)
            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();

    public SoundPool getSoundPool() {
        return mSoundPool;
    }
}
