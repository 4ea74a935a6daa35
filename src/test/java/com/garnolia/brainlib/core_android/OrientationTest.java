/*
 * Checks how BrainlibActivity turns sensor angles into a stored rotation, currentOrientation, and
 * a requested screen orientation. It consults Engine.rotateToPortrait, which decides whether
 * portrait is accepted. The tests feed angles straight into
 * orientationListener.onOrientationChanged. The Before method only resets the Engine, and each
 * test launches the activity itself, so that qualifiers, display rotation, sensors or the Engine
 * flag can be set before launch.
 */
package com.garnolia.brainlib.core_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;

import com.garnolia.host.Launcher;
import com.ralteza.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class OrientationTest {
    @Before
    public void freshEngine() {
        Engine.reset();
    }

    @Test
    public void sensorAnglesPickTheRotationTheEngineAccepts() throws Exception {
        BrainlibActivity activity = Launcher.start();
        // 350 is 10 degrees short of 0, so rotation 0 and portrait are chosen.
        activity.orientationListener.onOrientationChanged(350);
        assertEquals(0, activity.currentOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity.orientationListener.onOrientationChanged(270);
        // 270 gives rotation 3 and landscape.
        assertEquals(3, activity.currentOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // A tilt of less than 75 degrees keeps the rotation.
        activity.orientationListener.onOrientationChanged(330);
        // 330 lies 60 degrees past 270, which is under the limit, so rotation 3 stays.
        assertEquals(3, activity.currentOrientation);

        // A phone never stores rotation 2.
        activity.orientationListener.onOrientationChanged(180);
        // Under the default phone configuration, 180 leaves rotation 3 and landscape in place.
        assertEquals(3, activity.currentOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // The engine refuses portrait: the rotation stays.
        Engine.rotateToPortrait = false;
        // 0 would choose rotation 0, but portrait is refused, so rotation 3 stays.
        activity.orientationListener.onOrientationChanged(0);
        assertEquals(3, activity.currentOrientation);
    }

    @Test
    @Config(qualifiers = "land")
    public void aLandscapeDeviceTurnsBackToItsNaturalPosition() throws Exception {
        // Landscape at rotation 0: the device's natural orientation is landscape.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        // The display rotation is set before launch, so the activity sees a landscape device at
        // rotation 0.
        BrainlibActivity activity = Launcher.start();
        activity.orientationListener.onOrientationChanged(90);
        // On this device, 90 gives rotation 0 and 0 gives rotation 3, so angles are read relative
        // to its landscape position.
        assertEquals(0, activity.currentOrientation);
        activity.orientationListener.onOrientationChanged(0);
        assertEquals(3, activity.currentOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void destroyStopsTheOrientationSensor() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer must exist for the orientation listener to register at all; destroy
        // must then remove every listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<?> controller = Launcher.start(Launcher.build());
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletsStoreRotationTwo() throws Exception {
        BrainlibActivity activity = Launcher.start();
        activity.orientationListener.onOrientationChanged(180);
        // With the "large" qualifier, 180 is stored as rotation 2 and requests reverse portrait.
        assertEquals(2, activity.currentOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void rejectedStartingOrientationIsForcedToTheOther() throws Exception {
        // The flag is set before launch, so the starting portrait is refused and the activity
        // starts in landscape with rotation 3.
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
        // No orientation has been chosen yet, so the rotation stays at -1 and the trigger changes
        // nothing.
        assertEquals(-1, activity.currentOrientation);

        Engine.rotateToPortrait = true;
        // Rotation 0 is chosen while portrait is accepted. Refusing portrait and then triggering
        // must switch the activity to rotation 3 and landscape.
        activity.orientationListener.onOrientationChanged(0);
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
        // With the model set to "KFTT", rotations 1 and 3 are swapped and 2 is unchanged; the
        // default model leaves 1 as it is.
        ShadowBuild.setModel("KFTT");
        assertEquals(3, activity.adjustOrientation(1));
        assertEquals(1, activity.adjustOrientation(3));
        assertEquals(2, activity.adjustOrientation(2));
    }
}
