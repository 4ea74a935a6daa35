/*
 * Loads one sound from the app assets into the shared SoundManager pool and plays it by the
 * returned id. SoundManager must have created the pool first.
 */
package com.garnolia.brainlib.sound_android;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.ConditionVariable;

import com.garnolia.brainlib.core_android.BrainlibActivity;

import java.io.IOException;

public class SoundEffect {

    private int soundID;

    public SoundEffect(String file_name) throws IOException 
    {
        AssetFileDescriptor afd = BrainlibActivity.instance.getAssets().openFd(file_name);
        
        final ConditionVariable waiter = new ConditionVariable();

        // This replaces the pool's one load listener each time, and it opens the waiter when any
        // sample finishes loading, not only this one.
        SoundManager.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool p, int sampleId, int status) { waiter.open(); }
        });
        
        soundID = SoundManager.soundPool.load(afd, 1);

        // Block until the sample has finished loading
        waiter.block();
        // The descriptor stays open until loading ends, because the pool reads from it while it
        // loads.
        afd.close();

    }

    public void Play(float volume)
    {
        // Same volume on both channels, priority 0, no loop, and playback rate 1 (normal speed).
        SoundManager.soundPool.play(soundID, volume, volume, 0, 0, 1);
    }
}
