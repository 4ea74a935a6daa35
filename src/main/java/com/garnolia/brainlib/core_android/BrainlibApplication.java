/*
 * Application class that sets up multidex and hands itself to Core as a context. attachBaseContext
 * installs MultiDex, onCreate runs DexBridge's pre-create hook, then onCreateBody, then marks
 * application launch as finished in StartTimeStats, and onLowMemory forwards the system warning to
 * Core after the framework's own handling.
 */
package com.garnolia.brainlib.core_android;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class BrainlibApplication extends MultiDexApplication {
    public BrainlibApplication()
    {
        super();
    }

    // Original onCreate body, invoked from the SafeDK-instrumented onCreate.
    public static void onCreateBody(BrainlibApplication application)
    {
        Log.d("BrainlibApplication", "onCreate()");
        // A static method cannot call super.onCreate directly, so it goes through the private
        // superOnCreate helper.
        application.superOnCreate();
        // Runs after the framework's onCreate, so Core receives a fully created application.
        Core.setNativeActivityContext(application);
    }

    @Override
    public void onLowMemory()
    {
        Log.d("BrainlibApplication", "onLowMemory()");
        super.onLowMemory();
        Core.fireMemoryWarning();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it must follow super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/garnolia/brainlib/core_android/BrainlibApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        onCreateBody(this);
        // Launching is marked finished only after the body has run.
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.Application);
    }

    private void superOnCreate() {
        super.onCreate();
    }
}
