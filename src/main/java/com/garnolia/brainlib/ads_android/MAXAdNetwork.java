/*
 * Wraps AppLovin MAX interstitials for the native ad layer. Construction subscribes to consent
 * changes and forwards the current status to the AppLovin privacy setting. Each fetch creates a
 * new interstitial, attaches a listener, and loads it. The listener turns SDK callbacks into the
 * native success, failure, show and dismiss calls. Every SDK call goes through a static wrapper
 * that is skipped while the AppLovin SDK is disabled, and timed otherwise.
 */
package com.garnolia.brainlib.ads_android;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.garnolia.brainlib.core_android.GDPRConsentManager;
import com.garnolia.brainlib.java_events.Delegate0;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MAXAdNetwork extends JavaExternalAdNetwork {

	/**
	 * True on API level 16 and above; both the creator and FetchAd check it.
	 */
	public static boolean IsDeviceCompatible() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}
	
	static AdNetworkCreator getCreator() {
		return new AdNetworkCreator() {
			@Override public JavaExternalAdNetwork Create(long wrapperPtr) {
				// On older devices native code receives null from JavaCreateExternalAdNetwork
				// instead of an instance.
				return IsDeviceCompatible() ? new MAXAdNetwork(wrapperPtr) : null;
			}
		};
	}
	
	/**
	 * Replaced on every fetch and set to null after a dismissed show, which is what makes IsReady
	 * return false between a show and the next fetch.
	 */
	private MaxInterstitialAd interstitialAd;	
	/**
	 * Set when an ad is displayed and cleared when it is hidden, so AdDismissed fires once per
	 * displayed ad, and a hide with no prior display is ignored.
	 */
	private boolean expectingDismiss = false;
	
	public MAXAdNetwork(long wrapperPtr) {
		super(wrapperPtr);
		// On an incompatible device the constructor only logs, so an instance built directly still
		// completes.
		if (!IsDeviceCompatible()) {
			Log.i("MAX", "Device sdk version too low, can't use MAX ad netowork.  Sdk Level = " + Integer.toString(android.os.Build.VERSION.SDK_INT));
		}
		// Each instance adds its own listener. Consent is passed as true only for the
		// PersonalizedAds status, and it is pushed when the status changes, and at
		// construction once a status is set.
		Delegate0 pushConsent = new Delegate0() {
			@Override public void run() {
				setHasUserConsent(GDPRConsentManager.GetStatus() == GDPRConsentManager.Status.PersonalizedAds, JavaExternalAdNetwork.GetActivity());
			}
		};
		GDPRConsentManager.onStatusChanged.Add(pushConsent);
		// With an Unknown status nothing is pushed now, and the first push waits for a status
		// change.
		if (GDPRConsentManager.GetStatus() != GDPRConsentManager.Status.Unknown) pushConsent.run();
	}

	@Override
	public void FetchAd(String id) {
		Log.d("MAX", "FetchAd()");
		if (IsDeviceCompatible()) {
			// Each fetch discards the previous ad object. If the AppLovin SDK is disabled, this
			// returns null and the next two wrappers return before touching it, so no listener
			// callback follows.
			interstitialAd = newInterstitialAd(LibraryIds.getAppLovinMAXAdUnitID(), GetAppLovinSdkInstance(), GetActivity());
			// The listener is attached before loadAd, so the load result reaches onAdLoaded or
			// onAdLoadFailed.
			setInterstitialListener(interstitialAd, new ApplovinMaxAdListener());
			loadInterstitial(interstitialAd);
		} else {
			Log.i("MAX", "Device sdk version too low, can't use MAX ad network.  Sdk Level = " + Integer.toString(android.os.Build.VERSION.SDK_INT));
		}
	}

	@Override
	public void ShowAd() {
		Log.d("MAX", "ShowAd()");
		showInterstitial(interstitialAd);
	}

	@Override
	public boolean IsReady() {
		// No ad before the first fetch or after one was dismissed
		return interstitialAd != null && isInterstitialReady(interstitialAd);
	}

	@Override
	public String GetName() {
		return "max";
	}
	
	@Override
	public String GetAdditionalInfo() {
		return " - MAX mediation";
	}
	
	/**
	 * Builds fresh default settings on every call and passes them with the AppLovin SDK key and
	 * the current activity. When the SDK is disabled, both steps return null.
	 */
	private AppLovinSdk GetAppLovinSdkInstance() {
		AppLovinSdkSettings settings = newSdkSettings();
		return getSdkInstance(LibraryIds.getAppLovin(), settings, GetActivity());	
	}

	// SafeDK wrappers: each call is skipped when the AppLovin SDK is disabled, and timed otherwise

	public static void setHasUserConsent(boolean hasUserConsent, Context context) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		// The same label string starts and stops each measurement, which pairs the two calls
		// around the SDK call.
		stats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
		AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context);
		stats.stopMeasure("Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
	}

	public static AppLovinSdkSettings newSdkSettings() {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
		AppLovinSdkSettings settings = new AppLovinSdkSettings();
		stats.stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
		return settings;
	}

	public static AppLovinSdk getSdkInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
		AppLovinSdk sdk = AppLovinSdk.getInstance(sdkKey, settings, context);
		stats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
		return sdk;
	}

	public static MaxInterstitialAd newInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxInterstitialAd;-><init>(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)V");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxInterstitialAd;-><init>(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)V");
		MaxInterstitialAd ad = new MaxInterstitialAd(adUnitId, sdk, activity);
		stats.stopMeasure("Lcom/applovin/mediation/ads/MaxInterstitialAd;-><init>(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)V");
		return ad;
	}

	public static boolean isInterstitialReady(MaxInterstitialAd ad) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxInterstitialAd;->isReady()Z");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			// A disabled SDK reads as not ready, so IsReady returns false.
			return false;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxInterstitialAd;->isReady()Z");
		boolean ready = ad.isReady();
		stats.stopMeasure("Lcom/applovin/mediation/ads/MaxInterstitialAd;->isReady()Z");
		return ready;
	}

	public static void loadInterstitial(MaxInterstitialAd ad) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxInterstitialAd;->loadAd()V");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxInterstitialAd;->loadAd()V");
		ad.loadAd();
		stats.stopMeasure("Lcom/applovin/mediation/ads/MaxInterstitialAd;->loadAd()V");
	}

	public static void setInterstitialListener(MaxInterstitialAd ad, MaxAdListener listener) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxInterstitialAd;->setListener(Lcom/applovin/mediation/MaxAdListener;)V");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxInterstitialAd;->setListener(Lcom/applovin/mediation/MaxAdListener;)V");
		ad.setListener(listener);
		stats.stopMeasure("Lcom/applovin/mediation/ads/MaxInterstitialAd;->setListener(Lcom/applovin/mediation/MaxAdListener;)V");
	}

	public static void showInterstitial(MaxInterstitialAd ad) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxInterstitialAd;->showAd()V");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxInterstitialAd;->showAd()V");
		ad.showAd();
		stats.stopMeasure("Lcom/applovin/mediation/ads/MaxInterstitialAd;->showAd()V");
	}
	
	/**
	 * An inner class, not a static one, so callbacks can reach this instance's native callbacks
	 * and reset interstitialAd and expectingDismiss.
	 */
	private class ApplovinMaxAdListener implements MaxAdListener {
		
		@Override
		public void onAdLoaded(MaxAd maxAd) {
			Log.d("MAX", "onAdLoaded()");
			AdFetchSucceeded();
		}

		@Override
		public void onAdLoadFailed(String adUnitId, int errorCode) {
			Log.d("MAX", "onAdLoadFailed() error - " + Integer.toString(errorCode));
			// The error code is only logged; native code gets a plain failure.
			AdFetchFailed();	
		}

		@Override
		public void onAdDisplayed(MaxAd maxAd) {
			Log.d("MAX", "onAdDisplayed()");
			// AdWillShow is sent before the flag is set, so a hide that follows a display always
			// reports a dismissal.
			AdWillShow();
			expectingDismiss = true;
		}

		@Override
		public void onAdHidden(MaxAd maxAd) {
			Log.d("MAX", "onAdHidden()");
			if (expectingDismiss)
			{
				AdDismissed();
				expectingDismiss = false;
				// Dropping the ad makes IsReady false until the next fetch creates a new one.
				interstitialAd = null;
			}
		}

		@Override
		public void onAdClicked(MaxAd maxAd) {
			// Clicks are logged only and are not forwarded to native code.
			Log.d("MAX", "onAdClicked()");	
		}

		@Override
		public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
			// Neither interstitialAd nor expectingDismiss changes here, so IsReady keeps asking
			// the SDK about the same ad.
			Log.d("MAX", "onAdDisplayFailed() error - " + Integer.toString(errorCode));
			// A failed show is reported as a dismissal, so native code stops waiting for the ad.
			AdDismissed();
		}
		
	}
}
