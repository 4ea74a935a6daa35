/*
 * Adapts the AppLovin interstitial SDK to the JavaExternalAdNetwork base. FetchAd asks the ad
 * service to load the next interstitial and reports the outcome through AdFetchSucceeded or
 * AdFetchFailed, and IsReady asks the same service whether an interstitial is preloaded. ShowAd
 * builds a fresh dialog, attaches a listener that reports AdWillShow and AdDismissed, then shows
 * it. Every SDK touch goes through the static wrappers at the bottom, and the SDK instance is
 * looked up on each use from the LibraryIds key, new settings and the current activity. GDPR
 * consent is pushed to AppLovin's privacy settings at construction and on every later status
 * change.
 */
package com.garnolia.brainlib.ads_android;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.garnolia.brainlib.core_android.GDPRConsentManager;
import com.garnolia.brainlib.java_events.Delegate0;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AppLovinAdNetwork extends JavaExternalAdNetwork {
    /**
     * Jelly Bean is API level 16. Below it, the creator returns null and FetchAd only logs.
     */
    public static boolean IsDeviceCompatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    static AdNetworkCreator getCreator()
    {
        return new AdNetworkCreator() {
            public JavaExternalAdNetwork Create(long wrapperPtr)
            {
                // Callers of Create must handle a null result, which they get on devices that fail
                // the API check.
                return IsDeviceCompatible()
                    ? new AppLovinAdNetwork(wrapperPtr)
                    : null;
            }
        };
    }

    public AppLovinAdNetwork(long wrapperPtr)
    {
        super(wrapperPtr);
        // The constructor still finishes on an incompatible device and still registers the consent
        // listener. It only adds a log line.
        if (IsDeviceCompatible() == false)
            Log.i("Applovin", "Device sdk version too low, can't use applovin ad netowork.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));

        // Consent is sent to AppLovin when the GDPR status changes, and at construction once a
        // status is set. Only PersonalizedAds counts as consent; every other status sends false.
        // Each new instance adds its own listener.
        Delegate0 pushConsent = new Delegate0() {
            public void run()
            {
                setHasUserConsent(GDPRConsentManager.GetStatus() == GDPRConsentManager.Status.PersonalizedAds, GetActivity());
            }
        };
        GDPRConsentManager.onStatusChanged.Add(pushConsent);
        if (GDPRConsentManager.GetStatus() != GDPRConsentManager.Status.Unknown) pushConsent.run();
    }

    public String GetName()
    {
        return "applovin";
    }

    public void FetchAd(String placement)
    {
        Log.d("AppLovin", "FetchAd()");

        if (IsDeviceCompatible()) {
            // If "com.applovin" is disabled, each wrapper in this chain returns null or nothing
            // before using its arguments. No SDK call is made, neither callback runs, and no fetch
            // result is reported.
            loadNextAd(getAdService(GetAppLovinSdkInstance()), getInterstitialAdSize(), new AppLovinAdLoadListener() {
                public void adReceived(final AppLovinAd ad)
                {
                    Log.d("AppLovin", "adReceived()");
                    // The received ad is not stored. IsReady later queries the ad service's
                    // preload state instead.
                    AdFetchSucceeded();
                }

                public void failedToReceiveAd(int errorCode)
                {
                    Log.d("AppLovin", "failedToReceiveAd() error - " + Integer.toString(errorCode));
                    AdFetchFailed();
                }
            });
        }
        else {
            Log.i("Applovin", "Device sdk version too low, can't use applovin ad netowork.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
        }
    }

    /**
     * Set only once a display is reported, so adHidden sends AdDismissed at most once per display
     * and never for a hide with no display before it. The field is shared by every ShowAd call on
     * this instance.
     */
    private boolean expectingDismiss = false;
    public void ShowAd()
    {
        Log.d("AppLovin", "ShowAd()");

        // A new dialog is created on each call. The listener is attached before showDialog so the
        // displayed callback reaches it.
        AppLovinInterstitialAdDialog dialogBox = createInterstitialDialog(GetAppLovinSdkInstance(), GetActivity());
        setAdDisplayListener(dialogBox,
                new AppLovinAdDisplayListener() {
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        Log.d("AppLovin", "adDisplayed()");
                        AdWillShow();
                        expectingDismiss = true;
                    }

                    public void adHidden(AppLovinAd appLovinAd) {
                        Log.d("AppLovin", "adHidden()");
                        // Trace: adDisplayed sets the flag, the first adHidden sends AdDismissed
                        // and clears it, and a second adHidden finds it false and does nothing.
                        if (expectingDismiss) {
                            AdDismissed();
                            expectingDismiss = false;
                        }
                    }
                });

        showDialog(dialogBox);
    }

    public boolean IsReady()
    {
        // Returns false when the SDK is disabled, because hasPreloadedAd returns early before
        // using the null service and size.
        return hasPreloadedAd(getAdService(GetAppLovinSdkInstance()), getInterstitialAdSize());
    }

    private AppLovinSdk GetAppLovinSdkInstance()
    {
       // A new settings object is built on each lookup, so no settings state carries over between
       // calls.
       return getSdkInstance(LibraryIds.getAppLovin(),
               newSdkSettings(), GetActivity());
    }

    /**
     * All the SafeDK wrappers below follow one pattern. Each logs the call, then returns early
     * (void, false or null) if "com.applovin" is disabled. Otherwise it times the single SDK call
     * between startMeasure and stopMeasure.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
    }

    public static boolean hasPreloadedAd(AppLovinAdService appLovinAdService, AppLovinAdSize appLovinAdSize) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinAdService;->hasPreloadedAd(Lcom/applovin/sdk/AppLovinAdSize;)Z");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            // A disabled SDK reads as "not ready", so callers never try to show in that state.
            return false;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdService;->hasPreloadedAd(Lcom/applovin/sdk/AppLovinAdSize;)Z");
        boolean preloaded = appLovinAdService.hasPreloadedAd(appLovinAdSize);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinAdService;->hasPreloadedAd(Lcom/applovin/sdk/AppLovinAdSize;)Z");
        return preloaded;
    }

    public static void loadNextAd(AppLovinAdService appLovinAdService, AppLovinAdSize appLovinAdSize, AppLovinAdLoadListener appLovinAdLoadListener) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        // Completion is reported later through the listener, not by this call's return.
        appLovinAdService.loadNextAd(appLovinAdSize, appLovinAdLoadListener);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
    }

    public static void setAdDisplayListener(AppLovinInterstitialAdDialog appLovinInterstitialAdDialog, AppLovinAdDisplayListener appLovinAdDisplayListener) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
        appLovinInterstitialAdDialog.setAdDisplayListener(appLovinAdDisplayListener);
        startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
    }

    public static void showDialog(AppLovinInterstitialAdDialog appLovinInterstitialAdDialog) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->show()V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->show()V");
        appLovinInterstitialAdDialog.show();
        startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->show()V");
    }

    public static AppLovinInterstitialAdDialog createInterstitialDialog(AppLovinSdk appLovinSdk, Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            // A null dialog here is harmless for ShowAd, since setAdDisplayListener and showDialog
            // make the same enabled check and return before using it.
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(appLovinSdk, context);
        startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        return dialog;
    }

    public static AppLovinSdkSettings newSdkSettings() {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            // The null settings only reach getSdkInstance, which returns early under the same
            // condition.
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings();
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        return appLovinSdkSettings;
    }

    public static AppLovinAdService getAdService(AppLovinSdk appLovinSdk) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        AppLovinAdService adService = appLovinSdk.getAdService();
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        return adService;
    }

    public static AppLovinSdk getSdkInstance(String sdkKey, AppLovinSdkSettings appLovinSdkSettings, Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        AppLovinSdk sdk = AppLovinSdk.getInstance(sdkKey, appLovinSdkSettings, context);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        return sdk;
    }

    public static AppLovinAdSize getInterstitialAdSize() {
        // Logged as "SField" because this reads a static field of AppLovinAdSize rather than
        // calling a method.
        Logger.d("AppLovin|SafeDK: SField> Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
        AppLovinAdSize appLovinAdSize = AppLovinAdSize.INTERSTITIAL;
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
        return appLovinAdSize;
    }
}
