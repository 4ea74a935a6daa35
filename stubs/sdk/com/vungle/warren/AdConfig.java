// Stand-in for Vungle's ad configuration (the Vungle SDK is not served).
package com.vungle.warren;

public class AdConfig {
}
