/*
 * Checks the order in which lifecycle callbacks reach the activity's Java event listeners and then
 * the native side, with both recorded as strings in Engine.calls. It also checks the window
 * settings after start, the analytics lines logged and that Crashlytics was initialized. Listeners
 * must be added between build and start, or the create, start and resume events would already have
 * fired.
 */
package com.garnolia.brainlib.core_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.garnolia.brainlib.java_events.Delegate0;
import com.garnolia.brainlib.java_events.Delegate1;
import com.garnolia.brainlib.java_events.Delegate3;
import com.garnolia.host.Launcher;
import com.ralteza.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void freshEngine() {
        Engine.reset();
    }

    /**
     * Returns a listener that appends the given label to Engine.calls, so Java and native calls
     * land in one ordered list.
     */
    private static Delegate0 record(final String what) {
        return new Delegate0() {
            @Override
            public void run() {
                Engine.calls.add(what);
            }
        };
    }

    @Test
    public void startReachesEngineListenersAndAnalyticsThenLifecycleInOrder() throws Exception {
        // The core context is already the Application before any activity is built.
        assertSame(RuntimeEnvironment.getApplication(), Core.nativeActivityContext);
        ActivityController<? extends Activity> controller = Launcher.build();
        BrainlibActivity activity = (BrainlibActivity) controller.get();
        activity.onCreate.Add(new Delegate1<Bundle>() {
            @Override
            public void run(Bundle bundle) {
                Engine.calls.add("java onCreate");
            }
        });
        activity.onStart.Add(record("java onStart"));
        activity.onResume.Add(record("java onResume"));
        activity.onPause.Add(record("java onPause"));
        activity.onStop.Add(record("java onStop"));
        activity.onDestroy.Add(record("java onDestroy"));
        activity.onSaveInstanceState.Add(new Delegate1<Bundle>() {
            @Override
            public void run(Bundle bundle) {
                Engine.calls.add("java onSaveInstanceState");
            }
        });
        activity.onActivityResult.Add(new Delegate3<Integer, Integer, android.content.Intent>() {
            @Override
            public void run(Integer requestCode, Integer resultCode, android.content.Intent data) {
                Engine.calls.add("java onActivityResult " + requestCode + " " + resultCode);
            }
        });

        Launcher.start(controller);
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        // The mask keeps only the two immersive flags, so other visibility flags set on the decor
        // view do not break the check.
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
        // Called directly, not through the controller; RESULT_OK is -1, which is why the expected
        // entries read "7 -1".
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().saveInstanceState(new Bundle()).destroy();
        // A low-memory call on the Application must end the list with fireMemoryWarning.
        RuntimeEnvironment.getApplication().onLowMemory();

        List<String> calls = new ArrayList<String>(Engine.calls);
        // Orientation queries are dropped, so that only lifecycle order is compared; every Java
        // entry must come just before its Native twin.
        calls.removeIf(call -> call.startsWith("shouldRotateToOrientation"));
        assertEquals(Arrays.asList("java onCreate", "NativeOnCreate", "java onStart", "NativeOnStart",
                "java onResume", "NativeOnResume", "java onActivityResult 7 -1", "NativeOnActivityResult 7 -1",
                "java onPause", "NativeOnPause", "java onStop", "NativeOnStop",
                "java onSaveInstanceState", "NativeOnSaveInstanceState",
                "java onDestroy", "NativeOnDestroy", "fireMemoryWarning"), calls);

        List<String> analytics = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            analytics.add(item.msg);
        }
        // Only create, resume and pause produce analytics lines; stop and destroy log none.
        assertEquals(Arrays.asList("created", "resumed", "paused"), analytics);
        assertTrue(BrainlibActivity.isCrashlyticsInitialized());
    }
}
