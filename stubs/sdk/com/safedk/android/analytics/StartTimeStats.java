// Stand-in for SafeDK's StartTimeStats (the SafeDK SDK is not served): logs how long each
// measured SDK call took and the launch states it is told.
package com.safedk.android.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StartTimeStats {
    public enum LaunchStatus { Application, LauncherActivity }

    private static final StartTimeStats instance = new StartTimeStats();
    private final Map<String, Long> starts = new HashMap<String, Long>();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public void setLaunching(boolean launching, LaunchStatus status) {
        Log.d("SafeDK", "setLaunching " + launching + " " + status);
    }

    public synchronized void startMeasure(String sdk, String method) {
        starts.put(method, System.nanoTime());
    }

    public synchronized void stopMeasure(String method) {
        Long start = starts.remove(method);
        if (start != null) {
            Log.v("SafeDK", method + " took " + (System.nanoTime() - start) / 1000 + " us");
        }
    }
}
