// Stand-in for the engine's ad network ids (Robolectric shadow of LibraryIds): fixed, non-empty
// test ids, numeric for Smaato.
package com.garnolia.brainlib.ads_android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LibraryIds.class)
public class ShadowLibraryIds {
    @Implementation
    protected static String getAdMob() {
        return "test-AdMob";
    }

    @Implementation
    protected static String getOneMobileSiteID() {
        return "test-OneMobileSiteID";
    }

    @Implementation
    protected static String getOneMobilePlacementID() {
        return "test-OneMobilePlacementID";
    }

    @Implementation
    protected static String getAppLovin() {
        return "test-AppLovin";
    }

    @Implementation
    protected static String getAppLovinMAXAdUnitID() {
        return "test-AppLovinMAXAdUnitID";
    }

    @Implementation
    protected static String getAmazon() {
        return "test-Amazon";
    }

    @Implementation
    protected static String getIronSource() {
        return "test-IronSource";
    }

    @Implementation
    protected static String getFacebook() {
        return "test-Facebook";
    }

    @Implementation
    protected static String getLiverailDisplay() {
        return "test-LiverailDisplay";
    }

    @Implementation
    protected static String getLiverailVideo() {
        return "test-LiverailVideo";
    }

    @Implementation
    protected static String getUnityGameID() {
        return "test-UnityGameID";
    }

    @Implementation
    protected static String getUnityPlacementID() {
        return "test-UnityPlacementID";
    }

    @Implementation
    protected static String getVungleAppID() {
        return "test-VungleAppID";
    }

    @Implementation
    protected static String getVunglePlacementID() {
        return "test-VunglePlacementID";
    }

    @Implementation
    protected static String getAdColonyAppID() {
        return "test-AdColonyAppID";
    }

    @Implementation
    protected static String getAdColonyZoneID() {
        return "test-AdColonyZoneID";
    }

    @Implementation
    protected static String getSmaatoPublisherID() {
        return "1100042525";
    }

    @Implementation
    protected static String getSmaatoAdspaceID() {
        return "130626426";
    }
}
