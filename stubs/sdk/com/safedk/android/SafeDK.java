// Stand-in for the SafeDK singleton (the SafeDK SDK is not served): one random user id per
// install, kept in the app's private preferences.
package com.safedk.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SafeDK {
    private static final SafeDK instance = new SafeDK();
    private static Context context;

    public static void start(Context applicationContext) {
        context = applicationContext;
    }

    public static SafeDK getInstance() {
        return instance;
    }

    public synchronized String getUserId() {
        SharedPreferences prefs = context.getSharedPreferences("safedk", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).commit();
        }
        return id;
    }
}
