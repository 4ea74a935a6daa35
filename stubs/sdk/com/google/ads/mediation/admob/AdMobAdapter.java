// Stand-in for AdMob's mediation adapter class (the AdMob SDK is not served): names the network
// whose extras a request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
