// Stand-in for the Vungle SDK (not served). init and loads are answered later on the main looper:
// init succeeds for a non-empty app id, a load for a non-empty placement id once initialised. A
// loaded placement can play until played; a play starts and ends the ad.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<String>();

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(final String appId, Context context, final InitCallback callback) {
        later(new Runnable() {
            @Override
            public void run() {
                if (appId.isEmpty()) {
                    callback.onError(new IllegalArgumentException("empty app id"));
                } else {
                    initialized = true;
                    callback.onSuccess();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        later(new Runnable() {
            @Override
            public void run() {
                if (initialized && !placementId.isEmpty()) {
                    loaded.add(placementId);
                    callback.onAdLoad(placementId);
                } else {
                    callback.onError(placementId, new IllegalStateException("no ad for placement"));
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        final boolean canPlay = loaded.remove(placementId);
        later(new Runnable() {
            @Override
            public void run() {
                if (canPlay) {
                    callback.onAdStart(placementId);
                    callback.onAdEnd(placementId, true, false);
                } else {
                    callback.onError(placementId, new IllegalStateException("no ad loaded"));
                }
            }
        });
    }
}
