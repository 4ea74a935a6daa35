// Stand-in for Unity Monetization's ad content (the Unity Ads SDK is not served): a show starts
// and finishes the ad later on the main looper.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
    public ShowAdPlacementContent(String placementId) {
        super(placementId, "SHOW_AD");
    }

    public void show(Activity activity, final IShowAdListener listener) {
        UnityMonetization.setShowing(getPlacementId(), true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdStarted(getPlacementId());
                UnityMonetization.setShowing(getPlacementId(), false);
                listener.onAdFinished(getPlacementId(), UnityAds.FinishState.COMPLETED);
            }
        });
    }
}
