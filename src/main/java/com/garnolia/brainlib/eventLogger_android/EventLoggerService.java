/*
 * Sends app events to in-process listeners and to Firebase Analytics. logEvent passes each event
 * to logEventEvent subscribers as a map and to Firebase as a Bundle, while logEventStart and
 * logEventEnd pair up by event name in timingMap to report an elapsed "time" in milliseconds.
 * onCreate must run before any logging while the SDK is enabled, because it stores the
 * FirebaseAnalytics instance that every Firebase call uses.
 */
package com.garnolia.brainlib.eventLogger_android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garnolia.brainlib.core_android.Core;
import com.garnolia.brainlib.java_events.JavaEvent1;
import com.garnolia.brainlib.java_events.JavaEvent2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class EventLoggerService {
    /**
     * Subscribers receive the key given to init; init does nothing else and never touches
     * Firebase.
     */
    public static JavaEvent1<String> initEvent = new JavaEvent1<String>();
    /**
     * Subscribers receive each logEvent name with its items as a map; logEventEnd does not fire
     * this event.
     */
    public static JavaEvent2<String, HashMap<String, String> > logEventEvent = new JavaEvent2<String, HashMap<String, String>>();

    public static void init(String key) {
        initEvent.Invoke(key);
    }

    /**
     * data must be non-null. Items go into both a HashMap and a Bundle, so a repeated name keeps
     * its last value in both: (a,1) then (a,2) gives a=2.
     */
    public static void logEvent(String eventName, EventLoggerServiceParameterItem[] data) {
        HashMap<String, String> dataAsHashMap = new HashMap<String, String>();
        Bundle params = new Bundle();
        for (EventLoggerServiceParameterItem item : data) {
            dataAsHashMap.put(item.name, item.value);
            params.putString(item.name, item.value);
        }
        // Listeners run first, so an exception thrown by one also stops the Firebase call below.
        logEventEvent.Invoke(eventName, dataAsHashMap);

        // and now also log it to firebase
        logAnalyticsEvent(mFirebaseAnalytics, eventName, params);
    }

    /**
     * One slot per event name, so a second logEventStart for the same name replaces the earlier
     * start time.
     */
    private static Map<String, Long> timingMap = new HashMap<String, Long>();

    public static void logEventStart(String eventName) {
        timingMap.put(eventName, System.currentTimeMillis());
    }

    public static void logEventEnd(String eventName, EventLoggerServiceParameterItem[] data) {
        Long logTime = timingMap.get(eventName);
        if (logTime == null) {
            Log.w("EventLoggerService", "calling logEventEnd() without matching cal to logEventStart for: " + eventName);
            return;
        }
        Bundle params = new Bundle();

        for (EventLoggerServiceParameterItem item : data) {
            params.putString(item.name, item.value);
        }
        // Put after the items, so an item named "time" is replaced. Example: a start at 1000 ms
        // and an end at 1250 ms give time = 250.
        params.putLong("time", System.currentTimeMillis() - logTime);
        logAnalyticsEvent(mFirebaseAnalytics, eventName, params);

        // Storing null makes a later logEventEnd without a fresh logEventStart take the warning
        // path above.
        timingMap.put(eventName, null);
    }

    public static void shutdown() {

    }

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void onResume() {
        logAnalyticsEvent(mFirebaseAnalytics, "resumed", new Bundle());
    }

    public static void onPause() {
        logAnalyticsEvent(mFirebaseAnalytics, "paused", new Bundle());
    }

    public static void onCreate() {
        mFirebaseAnalytics = getAnalyticsInstance(Core.nativeActivityContext);
        logAnalyticsEvent(mFirebaseAnalytics, "created", null);
    }

    // Firebase calls go through SafeDK, which can disable the SDK and times each call
    public static FirebaseAnalytics getAnalyticsInstance(Context context) {
        // Logged before the enabled check, so every call is logged even when the SDK is disabled.
        Logger.d("FirebaseAnalytics|SafeDK: Call> Lcom/google/firebase/analytics/FirebaseAnalytics;->getInstance(Landroid/content/Context;)Lcom/google/firebase/analytics/FirebaseAnalytics;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            // The null this stores is harmless only because logAnalyticsEvent makes the same check
            // before it uses the instance.
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.firebase.analytics",
                "Lcom/google/firebase/analytics/FirebaseAnalytics;->getInstance(Landroid/content/Context;)Lcom/google/firebase/analytics/FirebaseAnalytics;");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        stats.stopMeasure("Lcom/google/firebase/analytics/FirebaseAnalytics;->getInstance(Landroid/content/Context;)Lcom/google/firebase/analytics/FirebaseAnalytics;");
        return analytics;
    }

    public static void logAnalyticsEvent(FirebaseAnalytics analytics,
            String eventName, Bundle params) {
        Logger.d("FirebaseAnalytics|SafeDK: Call> Lcom/google/firebase/analytics/FirebaseAnalytics;->logEvent(Ljava/lang/String;Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.google.firebase.analytics")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.firebase.analytics",
                "Lcom/google/firebase/analytics/FirebaseAnalytics;->logEvent(Ljava/lang/String;Landroid/os/Bundle;)V");
        // Reached only when the SDK is enabled, so analytics must be non-null here, which is why
        // onCreate has to come first.
        analytics.logEvent(eventName, params);
        stats.stopMeasure("Lcom/google/firebase/analytics/FirebaseAnalytics;->logEvent(Ljava/lang/String;Landroid/os/Bundle;)V");
    }
}
