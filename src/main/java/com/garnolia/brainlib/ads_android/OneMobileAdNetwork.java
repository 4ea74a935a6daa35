/*
 * Adapts the Millennial Media interstitial SDK to the JavaExternalAdNetwork interface. A static
 * block hooks the host activity's onCreate to initialize the SDK once an Application exists. Each
 * instance then sets the site ID and registers a GDPR listener; FetchAd creates and loads an
 * interstitial into the interstitialAd field, and ShowAd displays it. The SDK reports load, show
 * and close outcomes through the InterstitialListener callbacks, which pass them to the base class
 * as AdFetchSucceeded, AdFetchFailed, AdDismissed or AdExpired. Every SDK call goes through a
 * static wrapper that logs it, skips it when SafeDK reports the SDK disabled, and times it.
 */
package com.garnolia.brainlib.ads_android;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.garnolia.brainlib.core_android.Core;
import com.garnolia.brainlib.core_android.GDPRConsentManager;
import com.garnolia.brainlib.java_events.Delegate0;
import com.garnolia.brainlib.java_events.Delegate1;
import com.millennialmedia.AppInfo;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Each instance registers itself as the listener of the interstitials it creates, so the SDK
 * callbacks below run against the instance that fetched.
 */
public class OneMobileAdNetwork extends JavaExternalAdNetwork implements InterstitialAd.InterstitialListener {

	/**
	 * Holds the interstitial from the most recent FetchAd and is replaced on every fetch; it stays
	 * null until the first fetch, which IsReady guards against.
	 */
	private InterstitialAd interstitialAd = null;

	static {
		// Runs when the class is first loaded and needs BrainlibActivity.instance to be set by
		// then; initialization waits for onCreate because MMSDK.initialize takes the Application.
		BrainlibActivity.instance.onCreate.Add(new Delegate1<Bundle>() {
				@Override
				public void run(Bundle bundle) {
					Log.d("OneMobileAdNetwork", "Initializing SDK");
					// Uses the same compatibility gate as the constructor and FetchAd, so
					// incompatible devices never touch the SDK.
					if (IsDeviceCompatible())
					{
						try
						{
							initializeSdk(BrainlibActivity.instance.getApplication());
						}
						catch(MMException e)
						{
							// A failed initialization is only logged; nothing records it, so later
							// instances and fetches still run.
							e.printStackTrace();
						}
					}
					else
					{
						Log.i("OneMobileAdNetwork", "Device sdk version too low, can't use onemobile ad netowork.  Sdk Level = " + Integer.toString(android.os.Build.VERSION.SDK_INT));
					}

				}
			});
	}

	/**
	 * The creator returns null instead of an instance on incompatible devices, so whoever calls
	 * Create must handle a missing network.
	 */
	static AdNetworkCreator getCreator() {
		return new AdNetworkCreator() {
			@Override
			public JavaExternalAdNetwork Create(long wrapperPtr) {
				return (IsDeviceCompatible() ? new OneMobileAdNetwork(wrapperPtr) : null);
			}
		};
	}

	/**
	 * wrapperPtr goes to the base class unchanged; on incompatible devices the object is still
	 * built but configures nothing.
	 */
	public OneMobileAdNetwork(long wrapperPtr) {
		super(wrapperPtr);
		if (IsDeviceCompatible())
		{
			try
			{
				// When SafeDK has the SDK disabled, newAppInfo returns null, and setSiteId and
				// setAppInfo both return early before using it.
				AppInfo appInfo = newAppInfo();
				setSiteId(appInfo, LibraryIds.getOneMobileSiteID());
				setAppInfo(appInfo);
			}
			catch(MMException e)
			{
				e.printStackTrace();
			}

			// update consent settings whenever the GDPR status changes
			GDPRConsentManager.onStatusChanged.Add(new Delegate0(){
				@Override
				public void run()
				{
					// Consent is marked required on every change, whatever the new status is.
					setConsentRequired(true);
					setConsentData("iab", "TODO");
				}
			});
		}
	}

	/**
	 * True only on API level 16 or higher and when Core.IsAmazon() is false; for example SDK_INT
	 * 15 fails, and SDK_INT 28 on an Amazon build also fails.
	 */
	public static boolean IsDeviceCompatible() {
		return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) && !Core.IsAmazon();
	}

	@Override
	public void FetchAd(String placementId) {
		Log.d("OneMobileAdNetwork", "FetchAd");
		if (IsDeviceCompatible())
		{
			try
			{
				// Each fetch builds a fresh interstitial and drops the previous one, so only the
				// latest fetch can be shown or checked.
				interstitialAd = createInterstitial(placementId);
				// The listener is attached before load so that load outcomes reach onLoaded or
				// onLoadFailed; FetchAd itself reports success only through those callbacks.
				setInterstitialListener(interstitialAd, this);
				loadInterstitial(interstitialAd, BrainlibActivity.instance, null);
			}
			catch(MMException e)
			{
				e.printStackTrace();
				// Exceptions thrown while creating or loading are reported the same way as
				// onLoadFailed.
				AdFetchFailed();
			}
		}
		else
		{
			// On this branch only a log line is written; none of the base-class outcome methods is
			// called.
			Log.i("OneMobileAdNetwork", "Device sdk version too low, can't use onemobile ad netowork.  Sdk Level = " + Integer.toString(android.os.Build.VERSION.SDK_INT));
		}
	}

	@Override
	public void FetchAd() {
		Log.d("OneMobileAdNetwork", "FetchAd - using default ID");
		// Uses the placement ID from LibraryIds when the caller gives none.
		FetchAd(LibraryIds.getOneMobilePlacementID());
	}

	@Override
	public void ShowAd() {
		Log.d("OneMobileAdNetwork", "ShowAd");
		try
		{
			// Shows the interstitial from the most recent FetchAd; AdWillShow runs only if show
			// returns without throwing.
			showInterstitial(interstitialAd, BrainlibActivity.instance);
			AdWillShow();
		}
		catch(MMException e)
		{
			e.printStackTrace();
			// A failed show is reported as a dismissal, the same outcome onShowFailed gives.
			AdDismissed();
		}
	}

	@Override
	public boolean IsReady() {
		// The null check comes first so isReady is never called before a fetch; the result is also
		// false whenever SafeDK has the SDK disabled.
		return (interstitialAd != null && isInterstitialReady(interstitialAd));
	}

	@Override
	public String GetName() {
		return "onemobile";
	}

	// InterstitialAd.InterstitialListener interface

	@Override
	public void onLoaded(InterstitialAd interstitialAd) {
		Log.d("OneMobileAdNetwork", "onLoaded");
		// The interstitial argument is not compared with the field; any load success is forwarded.
		AdFetchSucceeded();
	}

	@Override
	public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus errorStatus) {
		Log.d("OneMobileAdNetwork", "onLoadFailed - error code " + errorStatusToString(errorStatus));
		// Logs the SDK's error status text, then reports the same failure as a thrown MMException
		// in FetchAd would.
		AdFetchFailed();
	}

	@Override
	public void onShown(InterstitialAd interstitialAd) {
		// Nothing is forwarded here because ShowAd already called AdWillShow.
		Log.d("OneMobileAdNetwork", "onShown");
	}

	@Override
	public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus errorStatus) {
		Log.d("OneMobileAdNetwork", "onShowFailed");
		// Show failure and a normal close both end in AdDismissed, so the base class sees one
		// outcome for either.
		AdDismissed();
	}

	@Override
	public void onClosed(InterstitialAd interstitialAd) {
		Log.d("OneMobileAdNetwork", "onClosed");
		AdDismissed();
	}

	@Override
	public void onClicked(InterstitialAd interstitialAd) {
		// Clicks and leaving the app are only logged.
		Log.d("OneMobileAdNetwork", "onClicked");
	}

	@Override
	public void onAdLeftApplication(InterstitialAd interstitialAd) {
		Log.d("OneMobileAdNetwork", "onAdLeftApplication");
	}

	@Override
	public void onExpired(InterstitialAd interstitialAd)
	{
		Log.d("OneMobileAdNetwork", "onExpired");
		// Forwarded as AdExpired, kept apart from a load failure.
		AdExpired();
	}

	// SafeDK-instrumented calls into the Millennial Media SDK; each is skipped when SafeDK has the SDK disabled.

	public static void initializeSdk(Application application) throws MMException {
		// Every wrapper logs before the enabled check, so disabled calls are still logged but
		// neither run nor timed.
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/MMSDK;->initialize(Landroid/app/Application;)V");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		// startMeasure and stopMeasure bracket the SDK call; if it throws MMException, stopMeasure
		// is skipped and the exception reaches the caller.
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/MMSDK;->initialize(Landroid/app/Application;)V");
		MMSDK.initialize(application);
		stats.stopMeasure("Lcom/millennialmedia/MMSDK;->initialize(Landroid/app/Application;)V");
	}

	public static void setConsentData(String key, String data) {
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/MMSDK;->setConsentData(Ljava/lang/String;Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/MMSDK;->setConsentData(Ljava/lang/String;Ljava/lang/String;)V");
		MMSDK.setConsentData(key, data);
		stats.stopMeasure("Lcom/millennialmedia/MMSDK;->setConsentData(Ljava/lang/String;Ljava/lang/String;)V");
	}

	public static void setConsentRequired(boolean required) {
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/MMSDK;->setConsentRequired(Z)V");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/MMSDK;->setConsentRequired(Z)V");
		MMSDK.setConsentRequired(required);
		stats.stopMeasure("Lcom/millennialmedia/MMSDK;->setConsentRequired(Z)V");
	}

	public static AppInfo newAppInfo() {
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/AppInfo;-><init>()V");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/AppInfo;-><init>()V");
		AppInfo appInfo = new AppInfo();
		stats.stopMeasure("Lcom/millennialmedia/AppInfo;-><init>()V");
		return appInfo;
	}

	public static AppInfo setSiteId(AppInfo appInfo, String siteId) {
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/AppInfo;->setSiteId(Ljava/lang/String;)Lcom/millennialmedia/AppInfo;");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/AppInfo;->setSiteId(Ljava/lang/String;)Lcom/millennialmedia/AppInfo;");
		// The value returned by setSiteId is passed back, but the constructor ignores it and keeps
		// using its own appInfo reference.
		AppInfo result = appInfo.setSiteId(siteId);
		stats.stopMeasure("Lcom/millennialmedia/AppInfo;->setSiteId(Ljava/lang/String;)Lcom/millennialmedia/AppInfo;");
		return result;
	}

	public static String errorStatusToString(InterstitialAd.InterstitialErrorStatus errorStatus) {
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd$InterstitialErrorStatus;->toString()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			// When disabled, a placeholder String from DexBridge is returned instead of the status
			// text.
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/InterstitialAd$InterstitialErrorStatus;->toString()Ljava/lang/String;");
		String text = errorStatus.toString();
		stats.stopMeasure("Lcom/millennialmedia/InterstitialAd$InterstitialErrorStatus;->toString()Ljava/lang/String;");
		return text;
	}

	public static InterstitialAd createInterstitial(String placementId) throws MMException {
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd;->createInstance(Ljava/lang/String;)Lcom/millennialmedia/InterstitialAd;");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			// When disabled, FetchAd receives a placeholder object from DexBridge; the listener
			// and load wrappers then return early without touching it.
			return (InterstitialAd) DexBridge.generateEmptyObject("Lcom/millennialmedia/InterstitialAd;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/InterstitialAd;->createInstance(Ljava/lang/String;)Lcom/millennialmedia/InterstitialAd;");
		InterstitialAd ad = InterstitialAd.createInstance(placementId);
		stats.stopMeasure("Lcom/millennialmedia/InterstitialAd;->createInstance(Ljava/lang/String;)Lcom/millennialmedia/InterstitialAd;");
		return ad;
	}

	public static boolean isInterstitialReady(InterstitialAd ad) {
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd;->isReady()Z");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			// A disabled SDK counts as not ready, which keeps IsReady false.
			return false;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/InterstitialAd;->isReady()Z");
		boolean ready = ad.isReady();
		stats.stopMeasure("Lcom/millennialmedia/InterstitialAd;->isReady()Z");
		return ready;
	}

	public static void loadInterstitial(InterstitialAd ad, Context context, InterstitialAd.InterstitialAdMetadata metadata) {
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd;->load(Landroid/content/Context;Lcom/millennialmedia/InterstitialAd$InterstitialAdMetadata;)V");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/InterstitialAd;->load(Landroid/content/Context;Lcom/millennialmedia/InterstitialAd$InterstitialAdMetadata;)V");
		ad.load(context, metadata);
		stats.stopMeasure("Lcom/millennialmedia/InterstitialAd;->load(Landroid/content/Context;Lcom/millennialmedia/InterstitialAd$InterstitialAdMetadata;)V");
	}

	public static void setInterstitialListener(InterstitialAd ad, InterstitialAd.InterstitialListener listener) {
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd;->setListener(Lcom/millennialmedia/InterstitialAd$InterstitialListener;)V");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/InterstitialAd;->setListener(Lcom/millennialmedia/InterstitialAd$InterstitialListener;)V");
		ad.setListener(listener);
		stats.stopMeasure("Lcom/millennialmedia/InterstitialAd;->setListener(Lcom/millennialmedia/InterstitialAd$InterstitialListener;)V");
	}

	public static void showInterstitial(InterstitialAd ad, Context context) throws MMException {
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/InterstitialAd;->show(Landroid/content/Context;)V");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			// When disabled this returns normally, so ShowAd still calls AdWillShow.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/InterstitialAd;->show(Landroid/content/Context;)V");
		ad.show(context);
		stats.stopMeasure("Lcom/millennialmedia/InterstitialAd;->show(Landroid/content/Context;)V");
	}

	public static void setAppInfo(AppInfo appInfo) throws MMException {
		Logger.d("MillennialMedia|SafeDK: Call> Lcom/millennialmedia/MMSDK;->setAppInfo(Lcom/millennialmedia/AppInfo;)V");
		if (!DexBridge.isSDKEnabled("com.millennialmedia"))
		{
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.millennialmedia", "Lcom/millennialmedia/MMSDK;->setAppInfo(Lcom/millennialmedia/AppInfo;)V");
		MMSDK.setAppInfo(appInfo);
		stats.stopMeasure("Lcom/millennialmedia/MMSDK;->setAppInfo(Lcom/millennialmedia/AppInfo;)V");
	}
}
