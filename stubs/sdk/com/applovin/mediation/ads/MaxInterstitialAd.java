// Stand-in for AppLovin MAX's interstitial (the AppLovin SDK is not served). A load is answered
// later on the main looper: loaded for a non-empty ad unit id, failed (code 204) for an empty one.
// The ad is ready from load until shown; a show displays it and hides it again, and a show with no
// ad ready fails.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    listener.onAdLoadFailed(adUnitId, 204);
                } else {
                    ad = new MaxAd() { };
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        final MaxAd shown = ad;
        ad = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shown == null) {
                    listener.onAdDisplayFailed(null, -1);
                    return;
                }
                listener.onAdDisplayed(shown);
                listener.onAdHidden(shown);
            }
        });
    }
}
