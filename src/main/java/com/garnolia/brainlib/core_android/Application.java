/*
 * Reads the running app's version name, label and version code through the package manager of
 * Core.nativeActivityContext, which must be non-null when these are called. The two version
 * methods let NameNotFoundException propagate, while getProductName falls back to "Unknown".
 */
package com.garnolia.brainlib.core_android;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Application {
    public static String getPackageVersionName() throws PackageManager.NameNotFoundException
    {
        PackageManager pm = Core.nativeActivityContext.getPackageManager();
        PackageInfo myInfo = pm.getPackageInfo(Core.nativeActivityContext.getPackageName(), 0);

        return myInfo.versionName;
    }

    public static String getProductName()
    {
        final PackageManager pm = Core.nativeActivityContext.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo( Core.nativeActivityContext.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // The label is a CharSequence, so toString is applied to whichever branch is chosen.
        return (ai != null ? pm.getApplicationLabel(ai) : "Unknown").toString();
    }

    public static String getBuildVersion() throws PackageManager.NameNotFoundException
    {
        PackageManager pm = Core.nativeActivityContext.getPackageManager();
        PackageInfo myInfo = pm.getPackageInfo(Core.nativeActivityContext.getPackageName(), 0);

        // The integer code becomes its decimal text, for example 42 gives "42".
        return String.valueOf(myInfo.versionCode);
    }
}
