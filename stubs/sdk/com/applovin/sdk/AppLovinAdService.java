// Stand-in for AppLovin's ad service (the AppLovin SDK is not served). A load is answered later
// on the main looper: received for a non-empty SDK key, failed (code 204) for an empty one. The
// ad stays preloaded until it is shown.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    private final AppLovinSdk sdk;
    private AppLovinAd preloaded;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        final boolean fill = !sdk.sdkKey.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    preloaded = new AppLovinAd() { };
                    listener.adReceived(preloaded);
                } else {
                    listener.failedToReceiveAd(204);
                }
            }
        });
    }

    public boolean hasPreloadedAd(AppLovinAdSize size) {
        return preloaded != null;
    }

    /**
     * Hands out the preloaded ad once, or null when there is none.
     */
    public AppLovinAd takePreloadedAd() {
        AppLovinAd ad = preloaded;
        preloaded = null;
        return ad;
    }
}
