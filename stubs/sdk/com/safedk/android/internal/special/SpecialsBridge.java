// Stand-in for SafeDK's SpecialsBridge (the SafeDK SDK is not served): starts the crash reporter
// it is handed.
package com.safedk.android.internal.special;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.safedk.android.utils.Logger;

public class SpecialsBridge {
    public static void fabricWith(Context context, Crashlytics crashlytics, CrashlyticsNdk ndk) {
        Logger.d("SafeDK-Special|SafeDK: fabricWith");
        if (crashlytics != null) {
            crashlytics.start(context);
        }
    }
}
