// Stand-in for AppLovin's ad sizes (the AppLovin SDK is not served).
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
