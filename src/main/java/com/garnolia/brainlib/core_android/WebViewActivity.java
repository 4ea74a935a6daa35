/*
 * Shows one web page in a WebView, loading the URL carried as the intent data that Core.openUrl
 * sets. Layout and view are found by resource name at runtime, not through generated R constants.
 * Setup failures are caught and printed, leaving the activity open but empty.
 */
package com.garnolia.brainlib.core_android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            PackageManager packageManager = getPackageManager();
            String packageName = getPackageName();
            Resources resourcesForApplication = packageManager.getResourcesForApplication(packageName);
            // getIdentifier returns 0 for an unknown name, and setContentView(0) then throws; the
            // catch below prints it.
            setContentView(resourcesForApplication.getIdentifier("web_view_activity", "layout", packageName));
            WebView webView = findViewById(resourcesForApplication.getIdentifier("webview", "id", packageName));
            Intent intent = getIntent();
            if (getIntentData(intent) != null) {
                // Loads only when the intent carries data; getDataString gives that same URI as
                // text.
                webView.loadUrl(getIntentDataString(intent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Both wrappers log for SafeDK and, for a null intent, return an object from
     * DexBridge.generateEmptyObject instead of throwing NullPointerException.
     */
    public static String getIntentDataString(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getDataString()Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getDataString();
    }

    public static Uri getIntentData(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getData()Landroid/net/Uri;");
        if (intent == null) {
            return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
        }
        return intent.getData();
    }
}
