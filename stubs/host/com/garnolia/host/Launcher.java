// Starts the app as Android would, on Robolectric (the host): the Application from the manifest,
// then the MAIN/LAUNCHER activity found through the package manager, its lifecycle run to the
// end, with the app's log on stdout. Run: mvn -q test -Dtest=Launcher
// With -Dlaunch.kill=true the engine calls KillApp once the app is up, which ends the process.
package com.garnolia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garnolia.brainlib.core_android.BrainlibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Builds the launcher activity found through the package manager, not yet created.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> build() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(main.getComponent().getClassName());
        return Robolectric.buildActivity(cls, main);
    }

    /**
     * Takes a built activity through create, start and resume, and lets the main looper run a
     * little; tests use it too.
     */
    public static ActivityController<? extends Activity> start(ActivityController<? extends Activity> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller;
    }

    public static BrainlibActivity start() throws ClassNotFoundException {
        return (BrainlibActivity) start(build()).get();
    }

    @Test
    public void launch() throws Exception {
        // The Application was created before this runs: print its log first, then follow the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        ActivityController<? extends Activity> controller = start(build());
        if (Boolean.getBoolean("launch.kill")) {
            BrainlibActivity.KillApp();
        }
        controller.pause().stop().destroy();
    }
}
