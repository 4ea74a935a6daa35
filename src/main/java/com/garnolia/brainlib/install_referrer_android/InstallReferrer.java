package com.garnolia.brainlib.install_referrer_android;

import java.util.Hashtable;

/**
 * All methods return without any side effect.
 */
public class InstallReferrer {
    public static void onStart() {

    }

    public static void reportAdView(String unitId) {
    }

    public static void initialize() {
        Hashtable<String, String> ht = new Hashtable<String, String>();

    }
}
