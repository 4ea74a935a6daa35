// Stand-in for AppLovin MAX's ad type (the AppLovin SDK is not served).
package com.applovin.mediation;

public interface MaxAd {
}
