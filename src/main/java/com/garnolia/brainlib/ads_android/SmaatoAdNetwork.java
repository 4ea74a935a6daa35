/*
 * Wraps a Smaato interstitial as an ad network. FetchAd builds a new interstitial from the
 * publisher ID and an ad space ID, attaches a listener and starts an async load. The listener
 * forwards load, show, close and failure events to the inherited AdFetchSucceeded, AdWillShow,
 * AdDismissed and AdFetchFailed calls. ShowAd and IsReady act on the shared interstitialAd field,
 * which is cleared on close, so FetchAd must run again before the next show.
 */
package com.garnolia.brainlib.ads_android;

import android.util.Log;

import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

public class SmaatoAdNetwork extends JavaExternalAdNetwork
{
	/**
	 * Null until FetchAd runs, and null again after the ad closes or an ID fails to parse; each
	 * FetchAd replaces it with a fresh instance.
	 */
	private Interstitial interstitialAd = null;

	/**
	 * Returns a factory whose Create builds this network around the given wrapper pointer.
	 */
	static AdNetworkCreator getCreator()
	{
		return new AdNetworkCreator()
		{
			@Override
			public JavaExternalAdNetwork Create(long wrapperPtr)
			{
				return new SmaatoAdNetwork(wrapperPtr);
			}
		};
	}

	public SmaatoAdNetwork(long wrapperPtr)
	{
		super(wrapperPtr);
		Log.i("brad", "SmaatoAdNetwork()");
	}

	@Override
	public void FetchAd(String adSpaceId)
	{
		Log.d("SmaatoAdNetwork", "FetchAd()");

		try
		{
			interstitialAd = new Interstitial(GetActivity());
			// Both IDs arrive as strings and are parsed as longs; a non-numeric value such as
			// "abc" throws here, before any load starts, and lands in the catch below.
			interstitialAd.getAdSettings().setPublisherId(Long.parseLong(LibraryIds.getSmaatoPublisherID()));
			interstitialAd.getAdSettings().setAdspaceId(Long.parseLong(adSpaceId));
			interstitialAd.setInterstitialAdListener(new InterstitialAdListener()
			{
				@Override
				public void onReadyToShow() {
					Log.d("SmaatoAdNetwork", "onReadyToShow()");
					AdFetchSucceeded();
				}

				@Override
				public void onWillShow() {
					Log.d("SmaatoAdNetwork", "onWillShow()");
					AdWillShow();	
				}

				@Override
				public void onWillOpenLandingPage() {
					Log.d("SmaatoAdNetwork", "onWillOpenLandingPage()");
				}

				@Override
				public void onWillClose() {
					Log.d("SmaatoAdNetwork", "onWillClose()");
					AdDismissed();
					// Dropping the instance makes IsReady false and ShowAd a no-op until the next
					// FetchAd.
					interstitialAd = null;
				}

				@Override
				public void onFailedToLoadAd() {
					Log.d("SmaatoAdNetwork", "onFailedToLoadAd onError()");
					AdFetchFailed();	
				}
			});
			// Returns at once; the result arrives later through onReadyToShow or onFailedToLoadAd.
			interstitialAd.asyncLoadNewBanner();
		}
		catch (NumberFormatException e)
		{
			// Publisher or ad space id is not a valid number
			interstitialAd = null;
			AdFetchFailed();
		}
	}

	@Override
	public void FetchAd()
	{
		FetchAd(LibraryIds.getSmaatoAdspaceID());
	}

	@Override
	public void ShowAd()
	{
		Log.d("SmaatoAdNetwork", "ShowAd()");

		// With no fetched ad, ShowAd does nothing and no callback fires.
		if (interstitialAd != null)
		{
			interstitialAd.show();
		}
	}

	@Override
	public boolean IsReady()
	{
		return interstitialAd != null && interstitialAd.isReadyToShow();
	}

	@Override
	public String GetName()
	{
		return "smaato";
	}
}
