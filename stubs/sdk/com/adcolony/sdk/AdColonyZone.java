// Stand-in for AdColony's zone (the AdColony SDK is not served).
package com.adcolony.sdk;

public class AdColonyZone {
}
