/*
 * Loads the listed classes by name so their static initializers run, passing over any class that
 * is not in the app.
 */
package com.garnolia.brainlib.core_android;

public class OptionalStaticInitializer {
    private static String[] classes = {"com.garnolia.brainlib.ads_android.AppLovinInitializer", "com.garnolia.brainlib.ads_android.JavaExternalAdNetwork", "com.garnolia.brainlib.metagame_amazon.AmazonGamesInitializer"};

    public static void TryInitialize() {
        for (String className : classes) {
            try {
                // The one-argument forName also initializes the class.
                Class.forName(className);
            } catch (ClassNotFoundException e) {
            }
        }
    }
}
