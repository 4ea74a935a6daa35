// Stand-in for Millennial Media's SDK entry point (the SDK behind OneMobile is not served): logs
// the set-up and consent calls; using it before initialize throws MMException.
package com.millennialmedia;

import android.app.Application;
import android.util.Log;

public class MMSDK {
    static boolean initialized;

    public static void initialize(Application application) throws MMException {
        initialized = true;
        Log.d("MMSDK", "initialize");
    }

    public static void setAppInfo(AppInfo appInfo) throws MMException {
        if (!initialized) {
            throw new MMException("MMSDK is not initialized");
        }
        Log.d("MMSDK", "setAppInfo site " + appInfo.siteId);
    }

    public static void setConsentRequired(boolean required) {
        Log.d("MMSDK", "setConsentRequired " + required);
    }

    public static void setConsentData(String key, String data) {
        Log.d("MMSDK", "setConsentData " + key + " " + data);
    }
}
