// Stand-in for Crashlytics (not served): keeps and logs the messages, and crash() throws.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    private static Crashlytics instance;
    private final List<String> messages = new ArrayList<String>();

    public void start(Context context) {
        instance = this;
        Log.i("Crashlytics", "started for " + context.getPackageName());
    }

    public static Crashlytics getInstance() {
        return instance;
    }

    /**
     * Also writes each message to logcat, unlike Crashlytics, whose one-argument log only adds it
     * to the crash report.
     */
    public static void log(String message) {
        instance.messages.add(message);
        Log.i("Crashlytics", message);
    }

    public void crash() {
        throw new RuntimeException("Crashlytics crash after: " + messages);
    }
}
