// Stand-in for SafeDK's DexBridge (the SafeDK SDK is not served): every SDK is enabled, and empty
// objects are built through a public no-argument constructor where the type has one.
package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

import com.safedk.android.SafeDK;

public class DexBridge {
    public static boolean isSDKEnabled(String sdkPackage) {
        return true;
    }

    public static void appClassOnCreateBefore(Context application) {
        Log.d("SafeDK", "appClassOnCreateBefore " + application.getClass().getName());
        SafeDK.start(application);
    }

    /**
     * typeDescriptor is a JVM descriptor such as "Ljava/lang/String;".
     */
    public static Object generateEmptyObject(String typeDescriptor) {
        String className = typeDescriptor.substring(1, typeDescriptor.length() - 1).replace('/', '.');
        if (className.equals("java.lang.String")) {
            return "";
        }
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
