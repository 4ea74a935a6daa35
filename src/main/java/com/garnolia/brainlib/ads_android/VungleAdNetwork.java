/*
 * Bridges the engine's ad wrapper, identified by a native pointer, to Vungle ads. The constructor
 * starts SDK initialization, FetchAd loads a placement and reports the outcome through
 * AdFetchSucceeded or AdFetchFailed, ShowAd plays it and reports AdWillShow then AdDismissed, and
 * IsReady asks whether it can play. FetchAd, ShowAd and IsReady share placementId, so ShowAd and
 * IsReady act on whatever placement was fetched last. Every SDK call goes through static wrappers
 * that skip the call when DexBridge reports the Vungle SDK disabled and time it with
 * StartTimeStats otherwise.
 */
package com.garnolia.brainlib.ads_android;

import android.content.Context;
import android.util.Log;

import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleAdNetwork extends JavaExternalAdNetwork {
    // The placement of the latest fetch, which ShowAd and IsReady act on.
    private String placementId = LibraryIds.getVunglePlacementID();

    /**
     * Returns a factory whose Create builds a VungleAdNetwork bound to the given wrapper pointer.
     */
    static JavaExternalAdNetwork.AdNetworkCreator getCreator()
    {
        return new JavaExternalAdNetwork.AdNetworkCreator() {
            @Override
            public JavaExternalAdNetwork Create(long wrapperPtr) {
                return new VungleAdNetwork(wrapperPtr);
            }
        };
    }

    public VungleAdNetwork( final long wrapperPtr )
    {
        super(wrapperPtr);

        Log.i("brad", "VungleAdNetwork()");

        // The init callbacks only log, so readiness is learned later through isSdkInitialized in
        // FetchAd, and a fetch made before initialization finishes reports failure at once.
        initSdk(LibraryIds.getVungleAppID(), BrainlibActivity.instance.getApplication(), new InitCallback() {
            /**
             * Callback for when the SDK has been initialized and it is okay to call
             * loadAd
             */
            @Override
            public void onSuccess() {
                Log.i("VungleAdNetwork", "onSuccess()");
            }

            /**
             * Callback for when the SDK has failed to initialize
             *
             * @param exception exception thrown in the process of initializing the SDK
             */
            @Override
            public void onError(Throwable exception) {
                Log.i("VungleAdNetwork", "InitCallback onError(): " + exception.getLocalizedMessage());
            }

            /**
             * Callback for when an ad exists for auto cached placement
             *
             * @param placementId reference id for which ad is available
             */
            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                Log.i("VungleAdNetwork", "onAutoCacheAdAvailable()");
            }
        });
    }

    @Override
    public void FetchAd(String adPlacementId) {
        Log.d("VungleAdNetwork", "FetchAd()");
        // Stored before the initialization check, so even a fetch that fails changes the placement
        // used by ShowAd and IsReady.
        placementId = adPlacementId;

        // This returns false when the SDK is disabled, so this branch also covers that case and
        // reports failure.
        if( isSdkInitialized() )
        {
            loadAd(adPlacementId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    Log.d("VungleAdNetwork", "onAdLoad()");
                    AdFetchSucceeded();
                }

                @Override
                public void onError(String id, Throwable throwable) {
                    Log.d("VungleAdNetwork", "LoadAdCallback onError() - error: " +throwable.getMessage() );
                    // A load error is reported the same way as an uninitialized SDK, so the caller
                    // sees only a failed fetch.
                    AdFetchFailed();
                }
            });
        }
        else
        {
            AdFetchFailed();
        }
    }

    @Override
    public void FetchAd() {
        // Fetching the default placement also resets placementId back to that default.
        FetchAd(LibraryIds.getVunglePlacementID());
    }

    @Override
    public void ShowAd() {
        Log.d("VungleAdNetwork", "ShowAd()");

        // A null AdConfig is passed, and completion and click flags from onAdEnd are ignored.
        playAd(placementId, null, new PlayAdCallback(){
            @Override
            public void onAdStart(String id) {
                Log.d("VungleAdNetwork", "onAdStart()");
                AdWillShow();
            }

            @Override
            public void onAdEnd(String id, boolean completed, boolean clicked) {
                Log.d("VungleAdNetwork", "onAdEnd()");
                AdDismissed();
            }

            @Override
            public void onError(String id, Throwable throwable) {
                Log.d("VungleAdNetwork", "PlayAdCallback onError: " + throwable.getMessage());
                // A playback error is reported as a dismissal, so the caller's show flow ends the
                // same way as after a normal end.
                AdDismissed();
            }
        });
    }

    @Override
    public boolean IsReady() {
        // Before any fetch this checks the default placement that placementId starts with.
        return canPlayAd(placementId);
    }

    // SafeDK-instrumented wrappers: each call is skipped when the Vungle SDK is disabled and is timed otherwise.
    public static boolean canPlayAd(String placementId) {
        // Logging happens before the enabled check, so skipped calls are still logged.
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->canPlayAd(Ljava/lang/String;)Z");
        // When disabled this reports false, so IsReady treats the ad as not playable.
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        // Measurement starts with the SDK key and the method signature and stops with the
        // signature alone; every wrapper below follows the same pairing.
        stats.startMeasure("com.vungle", "Lcom/vungle/warren/Vungle;->canPlayAd(Ljava/lang/String;)Z");
        boolean canPlayAd = Vungle.canPlayAd(placementId);
        stats.stopMeasure("Lcom/vungle/warren/Vungle;->canPlayAd(Ljava/lang/String;)Z");
        return canPlayAd;
    }

    public static void initSdk(String appId, Context context, InitCallback callback) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->init(Ljava/lang/String;Landroid/content/Context;Lcom/vungle/warren/InitCallback;)V");
        // When disabled, init is skipped and none of the InitCallback methods run.
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle",
                "Lcom/vungle/warren/Vungle;->init(Ljava/lang/String;Landroid/content/Context;Lcom/vungle/warren/InitCallback;)V");
        Vungle.init(appId, context, callback);
        stats.stopMeasure("Lcom/vungle/warren/Vungle;->init(Ljava/lang/String;Landroid/content/Context;Lcom/vungle/warren/InitCallback;)V");
    }

    public static boolean isSdkInitialized() {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->isInitialized()Z");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle", "Lcom/vungle/warren/Vungle;->isInitialized()Z");
        boolean initialized = Vungle.isInitialized();
        stats.stopMeasure("Lcom/vungle/warren/Vungle;->isInitialized()Z");
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->loadAd(Ljava/lang/String;Lcom/vungle/warren/LoadAdCallback;)V");
        // When disabled the callback is not invoked, but FetchAd never reaches this because
        // isSdkInitialized already returns false in that case.
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle",
                "Lcom/vungle/warren/Vungle;->loadAd(Ljava/lang/String;Lcom/vungle/warren/LoadAdCallback;)V");
        Vungle.loadAd(placementId, callback);
        stats.stopMeasure("Lcom/vungle/warren/Vungle;->loadAd(Ljava/lang/String;Lcom/vungle/warren/LoadAdCallback;)V");
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->playAd(Ljava/lang/String;Lcom/vungle/warren/AdConfig;Lcom/vungle/warren/PlayAdCallback;)V");
        // When disabled no PlayAdCallback method runs, so neither AdWillShow nor AdDismissed is
        // reported.
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.vungle",
                "Lcom/vungle/warren/Vungle;->playAd(Ljava/lang/String;Lcom/vungle/warren/AdConfig;Lcom/vungle/warren/PlayAdCallback;)V");
        Vungle.playAd(placementId, config, callback);
        stats.stopMeasure("Lcom/vungle/warren/Vungle;->playAd(Ljava/lang/String;Lcom/vungle/warren/AdConfig;Lcom/vungle/warren/PlayAdCallback;)V");
    }

    @Override
    public String GetName() {
        return "vungle";
    }
}
