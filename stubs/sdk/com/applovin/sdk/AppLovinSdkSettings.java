// Stand-in for AppLovin's SDK settings (the AppLovin SDK is not served): the defaults only.
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
