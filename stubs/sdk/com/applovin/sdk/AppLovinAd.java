// Stand-in for AppLovin's ad type (the AppLovin SDK is not served).
package com.applovin.sdk;

public interface AppLovinAd {
}
