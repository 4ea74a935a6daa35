/*
 * Static hooks for start, ad-view reporting and initialization; each returns without doing
 * anything.
 */
package com.garnolia.brainlib.install_referrer_android;

public class InstallReferrer {
    public static void onStart() {

    }

    public static void reportAdView(String unitId) {
    }

    public static void initialize() {
    }
}
