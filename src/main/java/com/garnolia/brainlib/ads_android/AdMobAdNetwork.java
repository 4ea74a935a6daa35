/*
 * Shows Google Mobile Ads interstitials as one ad network behind JavaExternalAdNetwork. The
 * constructor initializes the SDK and applies the ad volume. FetchAd builds a fresh interstitial,
 * attaches a listener and loads it, adding a non-personalized flag when the consent status asks
 * for it. The listener reports load, failure and close through the base-class callbacks and clears
 * the shared interstitialAd field, which IsReady checks before ShowAd is called.
 */
package com.garnolia.brainlib.ads_android;

import android.os.Bundle;
import android.util.Log;

import com.garnolia.brainlib.core_android.GDPRConsentManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AdMobAdNetwork extends JavaExternalAdNetwork {
    /**
     * Used when remote config returns an empty string.
     */
    final float defaultAdVolume = 0.45f;
    /**
     * -1 means no remote volume is cached yet. A non-empty remote value is parsed once and reused.
     * An empty value leaves it at -1, so remote config is read again on the next call.
     */
    float adVolume              = -1f;
    /**
     * Replaced on every FetchAd and set to null after a load failure or close.
     */
    InterstitialAd interstitialAd;
    
    public AdMobAdNetwork(long wrapperPtr) {
        super(wrapperPtr);
        Log.i("brad", "AdMobAdNetwork()");
        MobileAds.initialize(
                GetActivity(),
                LibraryIds.getAdMob());
        
        // Applied here at construction and again at the start of each FetchAd.
        SetAdVolume();
    }
    
    public void SetAdVolume() {
        if (adVolume == -1f) {
            // Volume may be overridden through remote config
            FirebaseRemoteConfig fbInstance = FirebaseRemoteConfig.getInstance();
            
            String volumeStr = fbInstance.getString("admob_volume_android");
            if (!volumeStr.isEmpty()) {
                // Surrounding spaces are trimmed before parsing, so " 0.3 " is cached as 0.3.
                adVolume = Float.valueOf(volumeStr.trim());
                MobileAds.setAppVolume(adVolume);
            } else
                MobileAds.setAppVolume(defaultAdVolume);
        } else
            MobileAds.setAppVolume(adVolume);
        
    }
    
    static AdNetworkCreator getCreator() {
        return new AdNetworkCreator() {
            @Override
            public JavaExternalAdNetwork Create(long wrapperPtr) {
                return new AdMobAdNetwork(wrapperPtr);
            }
        };
    }
    
    @Override
    public String GetAdditionalInfo() {
        // Before the first fetch, or after a failure or close has cleared the field, this reports
        // "none".
        if (interstitialAd != null)
            return " - mediation: " + interstitialAd.getMediationAdapterClassName();
        else
            return " - mediation: none";
    }
    
    @Override
    public void FetchAd(String placementId) {
        Log.d("AdMob", "FetchAd()");
        SetAdVolume();
        interstitialAd = new InterstitialAd(GetActivity());
        interstitialAd.setAdUnitId(placementId);
        
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("brad", "AdMobAdNetwork::onAdLoaded() - mediation class=" + AdMobAdNetwork.this.GetAdditionalInfo());
                AdFetchSucceeded();
            }
            
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("brad", "AdMobAdNetwork::onAdFailedToLoad() - mediation class=" + AdMobAdNetwork.this.GetAdditionalInfo());
                // The null check stops a second report once a previous failure or close has
                // already cleared the field.
                if (interstitialAd != null) {
                    AdFetchFailed();
                    // Detaching the listener and dropping the instance keeps IsReady false until
                    // the next FetchAd.
                    interstitialAd.setAdListener(null);
                    interstitialAd = null;
                }
            }
            
            @Override
            public void onAdClosed() {
                Log.d("brad", "AdMobAdNetwork::onAdClosed() - mediation class=" + AdMobAdNetwork.this.GetAdditionalInfo());
                if (interstitialAd != null) {
                    AdDismissed();
                    interstitialAd.setAdListener(null);
                    interstitialAd = null;
                }
            }
            
            @Override
            public void onAdLeftApplication() {
                Log.d("AdMob", "onAdLeftApplication()");
            }
        });
        
        AdRequest.Builder builder = new AdRequest.Builder();
        // The "npa" = "1" extras bundle marks the request as non-personalized for the AdMob
        // adapter. Any other consent status sends the request without extras.
        if (GDPRConsentManager.GetStatus() == GDPRConsentManager.Status.NonPersonalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        interstitialAd.loadAd(builder.build());
        Log.d("brad", "AdMobAdNetwork::FetchAd() - mediation class=" + GetAdditionalInfo());
    }
    
    @Override
    public void FetchAd() {
        Log.d("AdMob", "FetchAd() - using default placementID");
        // Uses the same id that was passed to MobileAds.initialize.
        FetchAd(LibraryIds.getAdMob());
    }
    
    @Override
    public void ShowAd() {
        Log.d("brad", "AdMobAdNetwork::ShowAd() - mediation class=" + GetAdditionalInfo());
        // The base class is notified before the ad is actually shown.
        AdWillShow();
        interstitialAd.show();
    }
    
    @Override
    public boolean IsReady() {
        Log.d("AdMob", "IsReady interstital:" + Boolean.toString(interstitialAd != null));
        if (interstitialAd != null)
            Log.d("AdMob", "IsReady loaded:" + Boolean.toString(interstitialAd.isLoaded()));
        // Ready only when an instance exists and it has finished loading.
        return interstitialAd != null && interstitialAd.isLoaded();
    }
    
    @Override
    public String GetName() {
        return "admob";
    }
}
