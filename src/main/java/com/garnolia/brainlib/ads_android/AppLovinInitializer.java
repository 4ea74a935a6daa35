package com.garnolia.brainlib.ads_android;

import android.content.Context;
import android.os.Build;

import com.applovin.sdk.AppLovinSdk;
import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Initialization runs once, when this class is first loaded. BrainlibActivity.instance must
 * already be set by then, since it is the context handed to the SDK.
 */
public class AppLovinInitializer {
    static {
        InitializeAppLovin();
    }

    static private void InitializeAppLovin() {
        // Same API 16 minimum as AppLovinAdNetwork.IsDeviceCompatible. Older devices skip
        // initialization entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // The SDK is initialized first. The mediation provider is then set on the instance for
            // that same activity context.
            safedk_AppLovinSdk_initializeSdk_bcace5bc50dee7d4430d4db76d031a4c(BrainlibActivity.instance);
            safedk_AppLovinSdk_setMediationProvider_3b6e2284bdbe33f8af1e80c36989417c(safedk_AppLovinSdk_getInstance_ff2a53ac534b42c9d9874201ed6ff2c0(BrainlibActivity.instance), "max");
        }
    }

    /**
     * Returns null when "com.applovin" is disabled. setMediationProvider then returns before
     * dereferencing it.
     */
    public static AppLovinSdk safedk_AppLovinSdk_getInstance_ff2a53ac534b42c9d9874201ed6ff2c0(Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        AppLovinSdk safedk_AppLovinSdk_getInstance_ff2a53ac534b42c9d9874201ed6ff2c0_AppLovinSdk = AppLovinSdk.getInstance(context);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        return safedk_AppLovinSdk_getInstance_ff2a53ac534b42c9d9874201ed6ff2c0_AppLovinSdk;
    }

    public static void safedk_AppLovinSdk_initializeSdk_bcace5bc50dee7d4430d4db76d031a4c(Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
        AppLovinSdk.initializeSdk(context);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
    }

    public static void safedk_AppLovinSdk_setMediationProvider_3b6e2284bdbe33f8af1e80c36989417c(AppLovinSdk appLovinSdk, String str) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->setMediationProvider(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->setMediationProvider(Ljava/lang/String;)V");
        appLovinSdk.setMediationProvider(str);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->setMediationProvider(Ljava/lang/String;)V");
    }
}
