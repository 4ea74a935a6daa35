/*
 * Owns the single SoundPool that every SoundEffect loads into and plays from. Init and StartAudio
 * create the pool only if none exists. Shutdown and StopAudio release it and set it to null.
 */
package com.garnolia.brainlib.sound_android;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

public class SoundManager {

    /**
     * Null before init and after a stop or shutdown, and any SoundEffect call in that state fails.
     */
    static SoundPool soundPool;
    static String TAG = "sound";

    private static SoundPool GetSoundPool() {
        // Lollipop and later use the builder API. Older versions use the constructor with the
        // music stream. Both allow at most five sounds at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new SoundPool.Builder()
                    .setMaxStreams(5)
                    .setAudioAttributes(new AudioAttributes.Builder().build())
                    .build();
        } else {
            return new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public static void PlatformInit() 
    {
        Log.d(TAG, "PlatformInit: ");
        if (soundPool == null) 
        {
            soundPool = GetSoundPool();
        }
    }

    public static void PlatformShutdown() {
        Log.d(TAG, "PlatformShutdown: ");
        if (soundPool != null) {
            soundPool.release();
        }
        // Clearing the field lets the next StartAudio build a fresh pool. Samples loaded into the
        // released pool do not carry over to the new one.
        soundPool = null;
    }

    public static void StopAudio() {
        Log.d(TAG, "StopAudio: ");
        if (soundPool != null) 
        {
            soundPool.release();
        }
        soundPool = null;
    }

    public static void StartAudio() {
        Log.d(TAG, "StartAudio: ");
        if (soundPool == null) 
        {
            soundPool = GetSoundPool();
        }
    }
}
