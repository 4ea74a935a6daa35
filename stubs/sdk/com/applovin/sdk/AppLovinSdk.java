// Stand-in for the AppLovin SDK (not served): one instance for the app, holding the SDK key it
// was last asked for and its ad service.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private final AppLovinAdService adService = new AppLovinAdService(this);
    String sdkKey = "";

    public static void initializeSdk(Context context) {
        Log.d("AppLovinSdk", "initializeSdk");
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        instance.sdkKey = sdkKey;
        return instance;
    }

    public void setMediationProvider(String provider) {
        Log.d("AppLovinSdk", "setMediationProvider " + provider);
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
