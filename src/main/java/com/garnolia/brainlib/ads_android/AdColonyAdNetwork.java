/*
 * Connects the AdColony SDK to the JavaExternalAdNetwork base class as an interstitial network
 * named "adcolony". The constructor configures AdColony with the app and zone IDs from LibraryIds,
 * and FetchAd requests an interstitial for that zone with a new listener. The listener reports
 * back by storing the filled ad in the shared ad field and calling the base class's fetch, dismiss
 * and expiry callbacks, and ShowAd plays the stored ad. The static wrappers around each SDK call
 * return false or null without calling the SDK when SafeDK reports "com.jirbo.adcolony" disabled;
 * otherwise they time the call with StartTimeStats.
 */
package com.garnolia.brainlib.ads_android;

import android.app.Activity;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AdColonyAdNetwork extends JavaExternalAdNetwork
{
	/**
	 * Hands out a factory that builds an AdColonyAdNetwork for a given wrapper pointer, which is
	 * passed on to the base constructor.
	 */
	static JavaExternalAdNetwork.AdNetworkCreator getCreator()
	{
		return new JavaExternalAdNetwork.AdNetworkCreator()
		{
			@Override
			public JavaExternalAdNetwork Create(long wrapperPtr) 
			{
				return new AdColonyAdNetwork(wrapperPtr);
			}
		};
	}

	public AdColonyAdNetwork(long wrapperPtr)
	{
		super(wrapperPtr);

		// configure runs in the constructor, so the SDK is set up with the zone ID before any
		// FetchAd on this instance requests an ad from that zone.
		configure(GetActivity(), LibraryIds.getAdColonyAppID(),
				new String[]{LibraryIds.getAdColonyZoneID()});

		Log.i("brad", "AdColonyAdNetwork()");
	}
	
	@Override
	public String GetName()
	{
		return "adcolony";
	}

    @Override
    public void FetchAd(String target)
    {
        Log.d("AdColonyAdNetwork", "FetchAd()");

        // A fresh listener is made for each fetch and holds a reference to this network, so that
        // request's callbacks update this instance's ad field.
        AdColonyListener listener = newListener(this);
        requestInterstitial(LibraryIds.getAdColonyZoneID(), listener);
    }
	
	@Override
	public boolean IsReady()
	{
		// Ready holds only while a filled ad is kept. The listener sets ad on fill and clears it
		// on close and on expiry.
		return ad != null;
	}
	
	@Override
	public void ShowAd()
	{
        Log.d("AdColonyAdNetwork", "ShowAd()");
		// Without a filled ad nothing happens, and AdWillShow is not reported.
		if(IsReady())
		{
			AdWillShow();
			showInterstitial(ad);
		}
	}

	// Returns null when the AdColony SDK is disabled by SafeDK.
	public static AdColonyListener newListener(AdColonyAdNetwork network)
	{
		Logger.d("AdColony|SafeDK: Call> Lcom/garnolia/brainlib/ads_android/AdColonyAdNetwork$AdColonyListener;-><init>(Lcom/garnolia/brainlib/ads_android/AdColonyAdNetwork;)V");
		if (!DexBridge.isSDKEnabled("com.jirbo.adcolony"))
		{
			return null;
		}
		// Timing starts only after the enabled check, so a disabled SDK records no measurement.
		// Each wrapper below repeats the same steps: startMeasure, the SDK call, then stopMeasure
		// with a matching descriptor.
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.jirbo.adcolony",
				"Lcom/garnolia/brainlib/ads_android/AdColonyAdNetwork$AdColonyListener;-><init>(Lcom/garnolia/brainlib/ads_android/AdColonyAdNetwork;)V");
		AdColonyListener listener = new AdColonyListener(network);
		stats.stopMeasure("Lcom/garnolia/brainlib/ads_android/AdColonyAdNetwork$AdColonyListener;-><init>(Lcom/garnolia/brainlib/ads_android/AdColonyAdNetwork;)V");
		return listener;
	}

	public static boolean showInterstitial(AdColonyInterstitial interstitial)
	{
		Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyInterstitial;->show()Z");
		if (!DexBridge.isSDKEnabled("com.jirbo.adcolony"))
		{
			return false;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyInterstitial;->show()Z");
		boolean shown = interstitial.show();
		stats.stopMeasure("Lcom/adcolony/sdk/AdColonyInterstitial;->show()Z");
		return shown;
	}

	public static boolean configure(Activity activity, String appId,
			String[] zoneIds)
	{
		Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColony;->configure(Landroid/app/Activity;Ljava/lang/String;[Ljava/lang/String;)Z");
		if (!DexBridge.isSDKEnabled("com.jirbo.adcolony"))
		{
			return false;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.jirbo.adcolony",
				"Lcom/adcolony/sdk/AdColony;->configure(Landroid/app/Activity;Ljava/lang/String;[Ljava/lang/String;)Z");
		boolean configured = AdColony.configure(activity, appId, zoneIds);
		stats.stopMeasure("Lcom/adcolony/sdk/AdColony;->configure(Landroid/app/Activity;Ljava/lang/String;[Ljava/lang/String;)Z");
		return configured;
	}

	public static boolean requestInterstitial(String zoneId,
			AdColonyInterstitialListener listener)
	{
		Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColony;->requestInterstitial(Ljava/lang/String;Lcom/adcolony/sdk/AdColonyInterstitialListener;)Z");
		if (!DexBridge.isSDKEnabled("com.jirbo.adcolony"))
		{
			return false;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.jirbo.adcolony",
				"Lcom/adcolony/sdk/AdColony;->requestInterstitial(Ljava/lang/String;Lcom/adcolony/sdk/AdColonyInterstitialListener;)Z");
		boolean requested = AdColony.requestInterstitial(zoneId, listener);
		stats.stopMeasure("Lcom/adcolony/sdk/AdColony;->requestInterstitial(Ljava/lang/String;Lcom/adcolony/sdk/AdColonyInterstitialListener;)Z");
		return requested;
	}

    /**
     * Shared between this network and its listeners, and written only by listener callbacks;
     * FetchAd does not clear it.
     */
    AdColonyInterstitial ad;

    static class AdColonyListener extends AdColonyInterstitialListener {
        final AdColonyAdNetwork network;

        AdColonyListener(AdColonyAdNetwork network) {
            this.network = network;
        }

        /**
         * The ad is stored before AdFetchSucceeded is called, so IsReady is already true inside
         * that callback.
         */
        public void onRequestFilled(AdColonyInterstitial ad) {
            this.network.ad = ad;
            this.network.AdFetchSucceeded();
        }

        /**
         * A no-fill leaves ad unchanged, so an earlier filled ad that has not closed or expired
         * stays ready.
         */
        public void onRequestNotFilled(AdColonyZone zone) {
            this.network.AdFetchFailed();
        }

        public void onClosed(AdColonyInterstitial ad) {
            this.network.ad = null;
            this.network.AdDismissed();
        }

        public void onExpiring(AdColonyInterstitial ad) {
            // Cleared first so IsReady is false during AdExpired.
            this.network.ad = null;
            this.network.AdExpired();
        }
    }
}
