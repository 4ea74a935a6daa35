package com.garnolia.brainlib.ads_android;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

class AdColonyAdNetwork$2 extends AdColonyInterstitialListener {
    final AdColonyAdNetwork network;

    AdColonyAdNetwork$2(AdColonyAdNetwork network) {
        this.network = network;
    }

    public void onRequestFilled(AdColonyInterstitial ad) {
        // Stored before reporting success so IsReady is already true inside AdFetchSucceeded.
        this.network.ad = ad;
        this.network.AdFetchSucceeded();
    }

    public void onRequestNotFilled(AdColonyZone zone) {
        this.network.AdFetchFailed();
    }

    public void onClosed(AdColonyInterstitial ad) {
        // Cleared first so IsReady is false during AdDismissed.
        this.network.ad = null;
        this.network.AdDismissed();
    }

    public void onExpiring(AdColonyInterstitial ad) {
        // Cleared first so IsReady is false during AdExpired.
        this.network.ad = null;
        this.network.AdExpired();
    }
}
