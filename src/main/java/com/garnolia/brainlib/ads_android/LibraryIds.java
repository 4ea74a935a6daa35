/*
 * Declares native getters for the ids each ad provider needs, from AdMob to Smaato. Every value
 * comes from native code, and the Java side stores nothing. Providers that need two values, such
 * as OneMobile, Unity, Vungle, AdColony and Smaato, have one getter per id.
 */
package com.garnolia.brainlib.ads_android;

public class LibraryIds {
	//
	// AdMob
	//
	public static native String getAdMob();
	//
	// OneMobile
	//
	public static native String getOneMobileSiteID();
	public static native String getOneMobilePlacementID();
	//
	// AppLovin
	//
	public static native String getAppLovin();
	/**
	 * The ad unit id for MAX, separate from the AppLovin SDK key returned by getAppLovin.
	 */
	public static native String getAppLovinMAXAdUnitID();
	//
	// Amazon Publisher
	//
	public static native String getAmazon();
	//
	// IronSource
	//
	public static native String getIronSource();
	//
	// Facebook
	//
	public static native String getFacebook();
	//
	// LiverailDisplay
	//
	public static native String getLiverailDisplay();
	//
	// LiverailVideo
	//
	public static native String getLiverailVideo();
	//
	// Unity
	//
	public static native String getUnityGameID();
	public static native String getUnityPlacementID();
	//
	// Vungle
	//
	public static native String getVungleAppID();
	public static native String getVunglePlacementID();
	//
	// Adcolony
	//
	public static native String getAdColonyAppID();
	public static native String getAdColonyZoneID();
	//
	// Smaato
	//
	public static native String getSmaatoPublisherID();
	public static native String getSmaatoAdspaceID();
}
