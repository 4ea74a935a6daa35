/*
 * Adapts Unity monetization placements to the ad network interface. The constructor forwards GDPR
 * consent to Unity and initializes monetization with the game ID. Unity loads placements on its
 * own, so FetchAd only stores the placement ID and reports success or failure at once, based on
 * IsReady. ShowAd and IsReady both read that stored placementId, so FetchAd must be called before
 * either. Events from the show listener map to AdWillShow and AdDismissed, while the monetization
 * listener only logs.
 */
package com.garnolia.brainlib.ads_android;

import android.util.Log;

import com.garnolia.brainlib.core_android.GDPRConsentManager;
import com.garnolia.brainlib.java_events.Delegate0;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityAdNetwork extends JavaExternalAdNetwork
{
	/**
	 * Set by FetchAd and read by ShowAd and IsReady; it stays null until the first FetchAd.
	 */
	private String placementId;

	static AdNetworkCreator getCreator()
	{
		return new AdNetworkCreator()
		{
			@Override
			public JavaExternalAdNetwork Create(long wrapperPtr)
			{
				return new UnityAdNetwork(wrapperPtr);
			}
		};
	}

	public UnityAdNetwork(long wrapperPtr)
	{
		super(wrapperPtr);
		Log.i("brad", "UnityAdNetwork()");

		// Pass the user's GDPR consent on to Unity Ads whenever it changes, and now if it is set
		Delegate0 pushConsent = new Delegate0()
		{
			@Override
			public void run()
			{
				// Writes true only for PersonalizedAds; any other status writes false.
				MetaData metaData = new MetaData(GetActivity());
				metaData.set("gdpr.consent", GDPRConsentManager.GetStatus() == GDPRConsentManager.Status.PersonalizedAds);
				metaData.commit();
			}
		};
		GDPRConsentManager.onStatusChanged.Add(pushConsent);
		// An Unknown status is skipped, so no consent flag is written before the user has chosen;
		// the delegate registered above pushes the flag when the status changes.
		if (GDPRConsentManager.GetStatus() != GDPRConsentManager.Status.Unknown) pushConsent.run();

		// The listener passed here only logs, so readiness is never pushed to the base class; it
		// is polled through IsReady instead.
		UnityMonetization.initialize(GetActivity(), LibraryIds.getUnityGameID(), new UnityMonetizationListener(), false);
	}

	@Override
	public void FetchAd(String placementId)
	{
		Log.d("UnityAdNetwork", "FetchAd()");
		this.placementId = placementId;

		// No loading happens here. A placement that Unity has not yet loaded, for example shortly
		// after initialization, is reported as failed, and the caller must fetch again later.
		if (IsReady())
		{
			Log.d("UnityAdNetwork", "FetchAd() - ad ready");
			AdFetchSucceeded();
		}
		else
		{
			Log.d("UnityAdNetwork", "FetchAd() - ad not ready");
			AdFetchFailed();
		}
	}

	@Override
	public void FetchAd()
	{
		FetchAd(LibraryIds.getUnityPlacementID());
	}

	@Override
	public void ShowAd()
	{
		Log.d("UnityAdNetwork", "ShowAd()");
		// The cast depends on the content type being SHOW_AD, which IsReady checks.
		ShowAdPlacementContent ad = (ShowAdPlacementContent)UnityMonetization.getPlacementContent(placementId);
		ad.show(GetActivity(), new UnityShowAdListener());
	}

	@Override
	public boolean IsReady()
	{
		// isReady is checked first, so getPlacementContent is only queried for a placement Unity
		// reports as ready. The type is then compared case-insensitively against "SHOW_AD".
		return UnityMonetization.isReady(placementId) && UnityMonetization.getPlacementContent(placementId).getType().equalsIgnoreCase("SHOW_AD");
	}

	@Override
	public String GetName()
	{
		return "unity";
	}

	private class UnityMonetizationListener implements IUnityMonetizationListener
	{
		@Override
		public void onPlacementContentReady(String placementId, PlacementContent placementContent)
		{
			Log.d("UnityAdNetwork", "onPlacementContentReady()");
		}

		@Override
		public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState)
		{
			Log.d("UnityAdNetwork", "onPlacementContentStateChange()");
		}

		@Override
		public void onUnityServicesError(UnityServices.UnityServicesError error, String message)
		{
			Log.d("UnityAdNetwork", "onUnityServicesError: " + message);
		}
	}

	private class UnityShowAdListener implements IShowAdListener
	{
		@Override
		public void onAdStarted(String placementId)
		{
			Log.d("UnityAdNetwork", "onAdStarted()");
			AdWillShow();
		}

		@Override
		public void onAdFinished(String placementId, UnityAds.FinishState state)
		{
			Log.d("UnityAdNetwork", "onAdFinished()");
			// Runs for any FinishState, so skipped, failed and completed ads are all reported the
			// same way, as a dismissal.
			AdDismissed();
		}
	}
}
