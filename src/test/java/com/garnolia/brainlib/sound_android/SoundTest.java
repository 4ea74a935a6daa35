/*
 * Plays the audio system's part against a test SoundPool. Init must create one shared pool, and a
 * SoundEffect constructor must wait until the load is reported before it returns. Play must then
 * use the given volume on both channels, and shutdown and stop must clear the pool, while
 * StartAudio afterwards builds a new one.
 */
package com.garnolia.brainlib.sound_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.garnolia.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    @Test
    public void effectLoadsWaitsAndPlaysInTheSharedPool() throws Exception {
        Launcher.start();
        SoundManager.PlatformInit();
        SoundPool pool = SoundManager.soundPool;
        assertNotNull(pool);
        SoundManager.StartAudio();
        // StartAudio right after init keeps the existing pool instead of making another.
        assertSame(pool, SoundManager.soundPool);

        final SoundEffect[] effect = new SoundEffect[1];
        // The constructor waits for the load-complete callback, so it runs on its own thread; on
        // the test thread nothing would ever report the load.
        Thread loader = new Thread(() -> {
            try {
                effect[0] = new SoundEffect("silence.wav");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        loader.start();
        // Acts as the audio system: reports the load once the effect listens for it.
        SoundPool.OnLoadCompleteListener listener;
        // Polls the shadow's private listener field until the effect has registered its callback,
        // and only then reports the load, so the report cannot be missed.
        while ((listener = ReflectionHelpers.getField(shadowOf(pool), "listener")) == null) {
            Thread.sleep(5);
        }
        // Sample id 0 with status 0, the value SoundPool uses for success.
        listener.onLoadComplete(pool, 0, 0);
        // The join is capped at 5 seconds, and the thread must then be finished, so a constructor
        // that never stops waiting fails the test instead of hanging it.
        loader.join(5000);
        assertFalse(loader.isAlive());

        // A volume of 0.5 must be used for both the left and the right channel.
        effect[0].Play(0.5f);
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        assertEquals(1, played.size());
        assertEquals(0.5f, played.get(0).leftVolume, 0f);
        assertEquals(0.5f, played.get(0).rightVolume, 0f);

        SoundManager.PlatformShutdown();
        assertNull(SoundManager.soundPool);
        SoundManager.StartAudio();
        assertNotSame(pool, SoundManager.soundPool);
        SoundManager.StopAudio();
        assertNull(SoundManager.soundPool);
    }
}
