// Stand-in for Millennial Media's interstitial (the SDK behind OneMobile is not served). A load is
// answered later on the main looper: loaded for a non-empty placement id, failed for an empty
// one. The ad is ready until shown; a show reports shown and then closed.
package com.millennialmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Nothing is requested or displayed here, unlike the Millennial Media SDK, which fetches ads from
 * its server and reports closed only after the full-screen ad is dismissed; onClicked,
 * onShowFailed, onExpired and onAdLeftApplication are never called.
 */
public class InterstitialAd {
    private String placementId;
    private InterstitialListener listener;
    private boolean ready;

    public interface InterstitialListener {
        void onLoaded(InterstitialAd ad);

        void onLoadFailed(InterstitialAd ad, InterstitialErrorStatus errorStatus);

        void onShown(InterstitialAd ad);

        void onShowFailed(InterstitialAd ad, InterstitialErrorStatus errorStatus);

        void onClosed(InterstitialAd ad);

        void onClicked(InterstitialAd ad);

        void onAdLeftApplication(InterstitialAd ad);

        void onExpired(InterstitialAd ad);
    }

    public static class InterstitialErrorStatus {
        private final String description;

        InterstitialErrorStatus(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    public static class InterstitialAdMetadata {
    }

    public static InterstitialAd createInstance(String placementId) throws MMException {
        if (!MMSDK.initialized) {
            throw new MMException("MMSDK is not initialized");
        }
        InterstitialAd ad = new InterstitialAd();
        ad.placementId = placementId;
        return ad;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load(Context context, InterstitialAdMetadata metadata) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = !placementId.isEmpty();
                if (ready) {
                    listener.onLoaded(InterstitialAd.this);
                } else {
                    listener.onLoadFailed(InterstitialAd.this, new InterstitialErrorStatus("NO_FILL"));
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Context context) throws MMException {
        if (!ready) {
            throw new MMException("No ad is ready to show");
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onShown(InterstitialAd.this);
                listener.onClosed(InterstitialAd.this);
            }
        });
    }
}
