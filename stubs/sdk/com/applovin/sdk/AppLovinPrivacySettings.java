// Stand-in for AppLovin's privacy settings (the AppLovin SDK is not served): logs the consent.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.d("AppLovinPrivacySettings", "setHasUserConsent " + hasUserConsent);
    }
}
