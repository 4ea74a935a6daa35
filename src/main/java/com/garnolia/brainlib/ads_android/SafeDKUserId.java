/*
 * Returns the user ID held by the SafeDK singleton instance.
 */
package com.garnolia.brainlib.ads_android;

import com.safedk.android.SafeDK;

public class SafeDKUserId {
    public static String GetSafeDKUserId() {
        return SafeDK.getInstance().getUserId();
    }
}
