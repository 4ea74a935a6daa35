/*
 * Adapts the Facebook Audience Network interstitial to JavaExternalAdNetwork. The class is its own
 * interstitial listener, so load, error, display and dismissal callbacks map to AdFetchSucceeded,
 * AdFetchFailed, AdWillShow and AdDismissed. One InterstitialAd is built in the constructor and
 * reused for every fetch and show. On devices below API 15, or when Core.IsAmazon() is true, the
 * creator returns null and no interstitial is built.
 */
package com.garnolia.brainlib.ads_android;

import android.os.Build;
import android.util.Log;

import com.garnolia.brainlib.core_android.Core;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdNetwork extends JavaExternalAdNetwork implements InterstitialAdListener
{
    static AdNetworkCreator getCreator()
    {
        return new AdNetworkCreator() {
            public JavaExternalAdNetwork Create(long wrapperPtr)
            {
                if (IsDeviceCompatible())
                    return new FacebookAdNetwork(wrapperPtr);

                return null;
            }
        };
    }

    /**
     * Stays null on incompatible devices. IsReady checks for this before touching it.
     */
    private InterstitialAd interstitialAd = null;
    public FacebookAdNetwork(long wrapperPtr)
    {
        super(wrapperPtr);

        if (IsDeviceCompatible()) {
            interstitialAd = new InterstitialAd(GetActivity(), LibraryIds.getFacebook());
            interstitialAd.setAdListener(this);
        }
        else
        {
            Log.i("FacebookAdNetwork", "Device sdk version too low, can't use facebook ad netowork.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
        }
    }

    public String GetName()
    {
        return "facebook";
    }

    public static boolean IsDeviceCompatible()
    {
        // ICE_CREAM_SANDWICH_MR1 is API level 15. Both conditions must hold.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && !Core.IsAmazon();
    }

    @Override
    public void FetchAd(String placement)
    {
        Log.i("FacebookAdNetwork", "FetchAd()");

        if (IsDeviceCompatible())
        {
            interstitialAd.loadAd();
        }
        else
        {
            Log.i("FacebookAdNetwork", "Device sdk version is too low, can't use facebook ad netowork.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
        }
    }

    @Override
    public void ShowAd()
    {
        // interstitial has expired and no longer valid, report failure
        if (interstitialAd.isAdInvalidated())
        {
            AdFetchFailed();
        }
        else
        {
            interstitialAd.show();
        }
    }

    @Override
    public boolean IsReady()
    {
        // Ready only when an ad exists, has loaded and has not expired. An expired ad therefore
        // reads as not ready even after a successful load.
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) { AdWillShow(); }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onError(Ad ad, AdError adError)
    {
        Log.i("FacebookAdNetwork", "errormsg=" + adError.getErrorMessage() + " errorcode=" + Integer.toString(adError.getErrorCode()));
        // Every error callback is reported as a fetch failure, whatever stage it came from.
        AdFetchFailed();
    }

    @Override
    public void onAdLoaded(Ad ad) { AdFetchSucceeded(); }

    @Override
    public void onInterstitialDismissed(Ad ad) { AdDismissed(); }

    @Override
    public void onLoggingImpression(Ad ad) {}
}
