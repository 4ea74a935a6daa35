/*
 * Opens the system share chooser so the user can send a plain-text message through another app.
 */
package com.garnolia.brainlib.social_android;

import android.content.Intent;

import com.garnolia.brainlib.core_android.BrainlibActivity;

public class Share {
    public static void share(String msg) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, msg);
        i.setType("text/plain");
        // The chooser is started from the running activity instance, so that instance must exist.
        BrainlibActivity.instance.startActivity(Intent.createChooser(i, ""));
    }
}
