/*
 * Starts the AppLovin SDK once, when the JVM first initializes this class, using the activity held
 * in BrainlibActivity.instance. It then sets the SDK instance's mediation provider to "max". The
 * work runs only on API 16 (Jelly Bean) and above, the same bound AppLovinAdNetwork checks. Both
 * SDK calls go through logging, enable-check and timing wrappers shaped like those in
 * AppLovinAdNetwork.
 */
package com.garnolia.brainlib.ads_android;

import android.content.Context;
import android.os.Build;

import com.applovin.sdk.AppLovinSdk;
import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AppLovinInitializer {
    static {
        // Runs once, on the class's first active use, so BrainlibActivity.instance must already be
        // set by then.
        InitializeAppLovin();
    }

    static private void InitializeAppLovin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            initializeSdk(BrainlibActivity.instance);
            // initializeSdk runs before the provider is set. If the SDK is disabled,
            // getSdkInstance returns null and setMediationProvider returns before touching it.
            setMediationProvider(getSdkInstance(BrainlibActivity.instance), "max");
        }
    }

    public static AppLovinSdk getSdkInstance(Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        return sdk;
    }

    public static void initializeSdk(Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
        AppLovinSdk.initializeSdk(context);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
    }

    public static void setMediationProvider(AppLovinSdk appLovinSdk, String provider) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->setMediationProvider(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->setMediationProvider(Ljava/lang/String;)V");
        appLovinSdk.setMediationProvider(provider);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->setMediationProvider(Ljava/lang/String;)V");
    }
}
