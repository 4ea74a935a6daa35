// Stand-in for AdMob's MobileAds (the AdMob SDK is not served): logs what it gets.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.d("MobileAds", "initialize " + appId);
    }

    public static void setAppVolume(float volume) {
        Log.d("MobileAds", "setAppVolume " + volume);
    }
}
