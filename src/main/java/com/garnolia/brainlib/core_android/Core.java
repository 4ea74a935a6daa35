/*
 * Exposes static helpers that native game code calls to query the Android device and to trigger
 * platform actions. Device queries read from nativeActivityContext, a static context that
 * setNativeActivityContext must fill before any of them run. Actions that touch the UI, such as
 * opening URLs, store pages or dialogs, are posted through
 * BrainlibActivity.instance.runOnUiThread, so they return at once and run later on the main
 * thread. Crashlytics calls go through SafeDK wrapper methods at the bottom, which skip the call
 * when that SDK is disabled and time it otherwise.
 */
package com.garnolia.brainlib.core_android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ralteza.NativeRunnable;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;
import java.util.regex.Pattern;

public final class Core {
    /**
     * Shared with OSView; it stays null until setNativeActivityContext runs, and every
     * context-based query here dereferences it without a check.
     */
    public static Context nativeActivityContext = null;

    public static void setNativeActivityContext(Context context) {
        nativeActivityContext = context;
    }

    private Core() {
    }

    /**
     * getDir creates the "Documents" directory if it is absent. MODE_PRIVATE means only this app
     * can reach it.
     */
    public static String getDocumentsPath() {
        return nativeActivityContext.getDir("Documents", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String getTempPath() {
        // The cache directory lies in the app's private storage, and the system may delete its
        // files when space runs low.
        return nativeActivityContext.getCacheDir().getPath();
    }

    /**
     * The screen size bits: large and xlarge count as tablet; undefined, small and normal do not.
     */
    public static boolean getIsTablet() {
        return (nativeActivityContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenSize() {
        // Returns the raw size bits, from 0 for undefined to 4 for xlarge, e.g. 3 for a large
        // screen, without the threshold that getIsTablet applies.
        return nativeActivityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static int getDensity() {
        // densityDpi is a bucketed value such as 160, 240 or 480, not the measured density;
        // OSView.getPixelsPerInch works from the measured xdpi and ydpi instead.
        return nativeActivityContext.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocaleCode() {
        // toString joins language and country with an underscore, e.g. "en_US", or gives just "en"
        // when the country is empty.
        return Locale.getDefault().toString();
    }

    public static String getSystemVersionString() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive: manufacturer "Acme" with model "Acme X1" keeps "Acme
        // X1", model "X1" becomes "Acme X1", and model "acme X1" becomes "Acme acme X1".
        return model.startsWith(manufacturer) ? model : manufacturer + " " + model;
    }

    public static int getCpuCount() {
        try {
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File file) {
                    // Pattern.matches needs the whole name to fit, so cpu0 to cpu7 count while
                    // cpufreq and cpuidle do not; eight such entries give 8.
                    return Pattern.matches("cpu[0-9]+", file.getName());
                }
            }
            return new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;
        } catch (Exception e) {
            // listFiles returns null when the directory can't be read, and the resulting
            // NullPointerException, like any other failure, lands here and reports one CPU.
            return 1;
        }
    }

    public static boolean CanOpenUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // True when some activity can handle a VIEW intent for the URL; flags of 0 omit
        // MATCH_DEFAULT_ONLY, so activities without the DEFAULT category also count.
        return nativeActivityContext.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Opens the URL inside the app's own WebViewActivity rather than an outside browser; the work
     * is posted to the UI thread, so the call returns before the activity starts.
     */
    public static void openUrl(final String url) {
        BrainlibActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An explicit intent aimed at WebViewActivity; the URL travels as the intent data,
                // which WebViewActivity reads back in onCreate.
                Intent intent = new Intent(Core.nativeActivityContext, WebViewActivity.class);
                setData(intent, Uri.parse(url));
                startActivity(BrainlibActivity.instance, intent);
            }

            // Logs the call for SafeDK and skips it for a null intent, otherwise forwards to the
            // activity.
            public static void startActivity(BrainlibActivity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/garnolia/brainlib/core_android/BrainlibActivity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }

            // For a null intent this returns an object made by DexBridge.generateEmptyObject
            // instead of throwing; here the intent is always freshly built.
            public static Intent setData(Intent intent, Uri data) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
                if (intent == null) {
                    return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                }
                return intent.setData(data);
            }
        });
    }

    /**
     * Hands the URL to whatever outside app handles VIEW for it; when none exists,
     * ActivityNotFoundException makes it fall back to a fixed support page in the in-app WebView.
     */
    public static void openUrlExternally(final String url) {
        BrainlibActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                setData(intent, Uri.parse(url));
                try {
                    startActivity(BrainlibActivity.instance, intent);
                } catch (ActivityNotFoundException e) {
                    // openUrl posts a second runnable, so the fallback page opens after this one
                    // finishes.
                    Core.openUrl("http://www.gamemaker.example/support.html");
                }
            }

            public static void startActivity(BrainlibActivity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/garnolia/brainlib/core_android/BrainlibActivity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }

            public static Intent setData(Intent intent, Uri data) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
                if (intent == null) {
                    return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                }
                return intent.setData(data);
            }
        });
    }

    /**
     * Opens the publisher's listing in a store app, choosing the store by the native IsAmazon
     * flag.
     */
    public static void moreGarnoliaGames() {
        BrainlibActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Core.IsAmazon()) {
                    try {
                        startActivity(BrainlibActivity.instance, new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=com.garnolia.solitaire&showAll=1")));
                        return;
                    } catch (Exception e) {
                        // On this branch any failure is swallowed, with no fallback to the other
                        // store.
                        return;
                    }
                }
                try {
                    // market: URIs need a store app; without one, ActivityNotFoundException drops
                    // to the same search on the web site, opened in a browser.
                    startActivity(BrainlibActivity.instance, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Games")));
                } catch (ActivityNotFoundException e) {
                    startActivity(BrainlibActivity.instance, new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/search?q=pub:Example Games")));
                }
            }

            public static void startActivity(BrainlibActivity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/garnolia/brainlib/core_android/BrainlibActivity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Unlike the URL methods, this is not posted to the UI thread; it calls the activity directly
     * on the caller's thread.
     */
    public static void keepScreenAwake(boolean awake) {
        Log.d("Core", "keepScreenAwake()" + awake);
        BrainlibActivity.instance.keepScreenAwake(awake);
    }

    /**
     * Same store order as moreGarnoliaGames, but for one package. appPackageName is concatenated
     * into the URL as given.
     */
    public static void openAppStorePage(final String appPackageName) {
        BrainlibActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Core.IsAmazon()) {
                    try {
                        startActivity(BrainlibActivity.instance, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appPackageName)));
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                try {
                    startActivity(BrainlibActivity.instance, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    // Reached only when no app takes the market: URI; package "com.example.game"
                    // then opens the web details page for id com.example.game.
                    startActivity(BrainlibActivity.instance, new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }

            public static void startActivity(BrainlibActivity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Lcom/garnolia/brainlib/core_android/BrainlibActivity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }
        });
    }

    /**
     * GET_ACTIVITIES is asked for, but only the lookup's success matters. NameNotFoundException
     * means not installed.
     */
    public static boolean IsAppInstalled(String packageName) {
        PackageManager packageManager = nativeActivityContext.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks two package names in turn: the first counts only if installed and enabled; a missing
     * or disabled first one falls through, and the answer is then whether the second is installed
     * and enabled.
     */
    public static boolean IsFacebookAppInstalled() {
        try {
            PackageManager packageManager = nativeActivityContext.getPackageManager();
            try {
                if (packageManager.getApplicationInfo("com.facebook.android", 0).enabled) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            try {
                return packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } catch (Exception e) {
            // Any other failure, such as a null context, is printed and reported as not installed.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows a dialog with up to three buttons and runs the matching handler on click or cancel;
     * the handlers run on the UI thread after this call has returned.
     */
    public static void alert(final String title, final String message, final String button0Text, final NativeRunnable button0Handler, final String button1Text, final NativeRunnable button1Handler, final String button2Text, final NativeRunnable button2Handler, final NativeRunnable cancelHandler) {
        Log.d("Core", "alert() " + title);
        BrainlibActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(BrainlibActivity.instance);
                builder.setTitle(title);
                builder.setMessage(message);
                // With cancelable set, the back key dismisses the dialog and fires the cancel
                // listener.
                builder.setCancelable(true);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // cancelHandler must not be null, since it is called without a check when
                        // the user cancels.
                        cancelHandler.run();
                    }
                });
                // button0Text must not be null, since length() is called on it; an empty string
                // leaves out the positive button, while the other two buttons are left out only
                // when their text is null.
                if (button0Text.length() > 0) {
                    builder.setPositiveButton(button0Text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // A handler is reached only if its button was added, so a handler may
                            // be null when its text keeps the button out.
                            button0Handler.run();
                        }
                    });
                }
                if (button1Text != null) {
                    builder.setNeutralButton(button1Text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            button1Handler.run();
                        }
                    });
                }
                if (button2Text != null) {
                    builder.setNegativeButton(button2Text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            button2Handler.run();
                        }
                    });
                }
                builder.show();
            }
        });
    }

    /**
     * Logs the message first so it is recorded before the crash; when Crashlytics isn't
     * initialized nothing is logged, and when the SDK is disabled the crash call does nothing.
     */
    public static void ForceCrash(String message) {
        CrashlyticsLog(message);
        crash(getCrashlyticsInstance());
    }

    public static void CrashlyticsLog(String message) {
        // Skips logging unless BrainlibActivity reports Crashlytics as initialized.
        if (BrainlibActivity.isCrashlyticsInitialized()) {
            logToCrashlytics(message);
        }
    }

    public static void RequestGDPRConsent(boolean flag) {
        // Both GDPR methods only forward to GDPRConsentManager.
        GDPRConsentManager.RequestGDPRConsent(flag);
    }

    public static boolean IsInEEA() {
        return GDPRConsentManager.IsInEEA();
    }

    /**
     * These native methods have their bodies in the loaded native library through JNI; calling one
     * before that library is loaded throws UnsatisfiedLinkError.
     */
    public static native void fireMemoryWarning();

    public static native boolean IsAmazon();

    public static native void OpenFullAppPage();

    // SafeDK wrappers: Crashlytics calls only run when the SDK is enabled, and are timed
    public static void crash(Crashlytics crashlytics) {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->crash()V");
        // When SafeDK reports the SDK disabled, the call is skipped entirely and nothing is
        // measured.
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return;
        }
        // startMeasure and stopMeasure bracket the real call, so SafeDK records its duration under
        // the SDK's key.
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;->crash()V");
        crashlytics.crash();
        stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->crash()V");
    }

    public static Crashlytics getCrashlyticsInstance() {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->getInstance()Lcom/crashlytics/android/Crashlytics;");
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            // With the SDK disabled, callers get an object made by generateEmptyObject, not the
            // real singleton; crash never uses it, because it makes the same check first.
            return (Crashlytics) DexBridge.generateEmptyObject("Lcom/crashlytics/android/Crashlytics;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;->getInstance()Lcom/crashlytics/android/Crashlytics;");
        Crashlytics crashlytics = Crashlytics.getInstance();
        stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->getInstance()Lcom/crashlytics/android/Crashlytics;");
        return crashlytics;
    }

    public static void logToCrashlytics(String message) {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->log(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;->log(Ljava/lang/String;)V");
        // log is a static call, so unlike crash it needs no instance.
        Crashlytics.log(message);
        stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;->log(Ljava/lang/String;)V");
    }
}
