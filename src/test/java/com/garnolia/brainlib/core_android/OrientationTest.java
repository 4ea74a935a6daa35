package com.garnolia.brainlib.core_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.garnolia.host.Launcher;
import com.ralteza.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class OrientationTest {
    @Before
    public void freshEngine() {
        Engine.reset();
    }

    @Test
    public void sensorAnglesPickTheRotationTheEngineAccepts() throws Exception {
        BrainlibActivity activity = Launcher.start();
        activity.oel.onOrientationChanged(350);
        assertEquals(0, activity.currentOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity.oel.onOrientationChanged(270);
        assertEquals(3, activity.currentOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // A tilt of less than 75 degrees keeps the rotation.
        activity.oel.onOrientationChanged(330);
        assertEquals(3, activity.currentOrientation);

        // A phone never stores rotation 2.
        activity.oel.onOrientationChanged(180);
        assertEquals(3, activity.currentOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // The engine refuses portrait: the rotation stays.
        Engine.rotateToPortrait = false;
        activity.oel.onOrientationChanged(0);
        assertEquals(3, activity.currentOrientation);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletsStoreRotationTwo() throws Exception {
        BrainlibActivity activity = Launcher.start();
        activity.oel.onOrientationChanged(180);
        assertEquals(2, activity.currentOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void rejectedStartingOrientationIsForcedToTheOther() throws Exception {
        Engine.rotateToPortrait = false;
        BrainlibActivity activity = Launcher.start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(3, activity.currentOrientation);
    }

    @Test
    public void triggerOrientationEventActsOnceAnOrientationIsChosen() throws Exception {
        BrainlibActivity activity = Launcher.start();
        Engine.rotateToPortrait = false;
        OSView.TriggerOrientationEvent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, activity.currentOrientation);

        Engine.rotateToPortrait = true;
        activity.oel.onOrientationChanged(0);
        Engine.rotateToPortrait = false;
        OSView.TriggerOrientationEvent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.currentOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void kindleModelsSwapOddRotations() throws Exception {
        BrainlibActivity activity = Launcher.start();
        assertEquals(1, activity.adjustOrientation(1));
        ShadowBuild.setModel("KFTT");
        assertEquals(3, activity.adjustOrientation(1));
        assertEquals(1, activity.adjustOrientation(3));
        assertEquals(2, activity.adjustOrientation(2));
    }
}
