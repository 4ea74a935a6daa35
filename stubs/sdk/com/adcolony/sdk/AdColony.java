// Stand-in for the AdColony SDK (not served). A request is answered later on the main looper:
// filled for a non-empty zone id that configure registered, not filled otherwise.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static final Set<String> zones = new HashSet<String>();

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        Log.d("AdColony", "configure " + appId + " " + Arrays.toString(zoneIds));
        if (appId.isEmpty()) {
            return false;
        }
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        final boolean fill = !zoneId.isEmpty() && zones.contains(zoneId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onRequestFilled(new AdColonyInterstitial(listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
        return true;
    }
}
