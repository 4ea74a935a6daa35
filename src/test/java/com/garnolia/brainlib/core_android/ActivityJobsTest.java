/*
 * Checks jobs that BrainlibActivity and Core carry out on the Android side. These are back-key
 * handling, the keep-screen-on flag, ending the process, screen metrics, URL and store-page
 * opening, installed-app checks, alerts, crash logging, and share and email choosers. Before each
 * test the Engine is reset and the activity is started through Launcher. Started intents are read
 * from the activity's shadow after idling the main looper. The handle helper registers a resolver
 * for a VIEW intent on one URI, which makes CanOpenUrl and the external openers see an app for
 * that URI.
 */
package com.garnolia.brainlib.core_android;

import static com.garnolia.brainlib.ads_android.GDPRConsentTest.lastLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.garnolia.brainlib.Telephony.Telephony;
import com.garnolia.brainlib.java_events.BackDelegate;
import com.garnolia.brainlib.social_android.Share;
import com.garnolia.host.Launcher;
import com.ralteza.Engine;
import com.ralteza.NativeRunnable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    private BrainlibActivity activity;

    @Before
    public void launch() throws Exception {
        Engine.reset();
        activity = Launcher.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Starts are posted to the main looper, so they must run before the shadow is asked for
        // them.
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void handle(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "Handler";
        // The resolver is registered for a VIEW intent on exactly this URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void backRunsTheDelegatesOncePerKeyDown() {
        final int[] runs = new int[1];
        activity.onBackPressed.Add(new BackDelegate() {
            @Override
            public boolean onBackPressed() {
                runs[0]++;
                return true;
            }
        });
        // Before any key-down, HandleBackPressed returns true without running the delegate. After
        // one BACK key-down, which onKeyDown does not consume, two calls run the delegate only
        // once, so the delegates run once per key-down.
        assertTrue(BrainlibActivity.HandleBackPressed());
        assertEquals(0, runs[0]);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(BrainlibActivity.HandleBackPressed());
        assertTrue(BrainlibActivity.HandleBackPressed());
        assertEquals(1, runs[0]);
    }

    @Test
    public void keepScreenAwakeSetsAndClearsTheWindowFlag() {
        Core.keepScreenAwake(true);
        idle();
        // The test checks only the FLAG_KEEP_SCREEN_ON bit, because the window may have other
        // flags set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Core.keepScreenAwake(false);
        idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void killAppEndsTheProcess() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // KillApp ends the whole process, so it runs in a separate JVM that starts Launcher as a
        // JUnit test with launch.kill=true. The output is passed as the failure message for each
        // assertion.
        Process process = new ProcessBuilder(java, "-Dlaunch.kill=true", "-Drobolectric.usePreinstrumentedJars=false",
                "-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", "com.garnolia.host.Launcher")
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // Exit code 0 and the "KillApp()" line show the process was ended on purpose. No
        // "NativeOnDestroy" means no destroy callback ran, and no "OK (1 test)" means JUnit never
        // got to report.
        assertEquals(output, 0, process.waitFor());
        assertTrue(output, output.contains("KillApp()"));
        assertFalse(output, output.contains("NativeOnDestroy"));
        assertFalse(output, output.contains("OK (1 test)"));
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void phoneScreen() {
        // xhdpi scales dp by 2, so 400 by 700 dp gives 800 by 1400 px, and both density readings
        // give 320 dots per inch.
        assertEquals(800, BrainlibActivity.GetScreenWidth());
        assertEquals(1400, BrainlibActivity.GetScreenHeight());
        assertEquals(new Point(800, 1400), OSView.getFullscreenResolution());
        assertEquals(320, OSView.getPixelsPerInch());
        assertEquals(320, Core.getDensity());
        // getScreenSize returns 2 for this phone configuration and 4 for the xlarge one below.
        assertEquals(2, Core.getScreenSize());
        assertFalse(Core.getIsTablet());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-mdpi")
    public void tabletScreen() {
        // mdpi scales dp by 1, so 1280 dp gives 1280 px.
        assertEquals(1280, BrainlibActivity.GetScreenWidth());
        assertEquals(4, Core.getScreenSize());
        assertTrue(Core.getIsTablet());
    }

    @Test
    public void webPagesOpenInTheWebViewActivity() {
        // No handler is registered yet, so the URL cannot be opened until handle adds one.
        assertFalse(Core.CanOpenUrl("http://example.com/page"));
        handle("http://example.com/page");
        assertTrue(Core.CanOpenUrl("http://example.com/page"));

        // openUrl starts WebViewActivity with the URL as data. Building that activity loads the
        // URL into the view with id "webview", and back finishes it.
        Core.openUrl("http://example.com/rules");
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(web.getResources().getIdentifier("webview", "id", web.getPackageName()));
        assertEquals("http://example.com/rules", shadowOf(view).getLastLoadedUrl());
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // With checkActivities on, starting an intent that no activity resolves throws, which lets
        // the test reach the fallback paths.
        shadowOf(activity.getApplication()).checkActivities(true);
        Core.openUrlExternally("http://example.com/page");
        assertEquals("http://example.com/page", nextStarted().getDataString());
        // No app resolves this URL, so openUrlExternally falls back to WebViewActivity showing the
        // support page.
        Core.openUrlExternally("http://nothing.example/");
        intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.gamemaker.example/support.html", intent.getDataString());
    }

    @Test
    public void storePagesFallBackToTheWebStore() {
        shadowOf(activity.getApplication()).checkActivities(true);
        handle("http://play.google.com/store/apps/details?id=com.garnolia.poker");
        // Both web store pages get handlers, so with only these registered the web URLs are
        // opened.
        handle("http://play.google.com/store/apps/search?q=pub:Example Games");
        Core.openAppStorePage("com.garnolia.poker");
        assertEquals("http://play.google.com/store/apps/details?id=com.garnolia.poker", nextStarted().getDataString());
        Core.moreGarnoliaGames();
        assertEquals("http://play.google.com/store/apps/search?q=pub:Example Games", nextStarted().getDataString());

        // Once the market scheme also has a handler, it is used instead of the web page.
        handle("market://details?id=com.garnolia.poker");
        Core.openAppStorePage("com.garnolia.poker");
        assertEquals("market://details?id=com.garnolia.poker", nextStarted().getDataString());

        // With the isAmazon flag on and resolution checks off, intents start without a handler,
        // and both store calls use the other store's links.
        Engine.isAmazon = true;
        shadowOf(activity.getApplication()).checkActivities(false);
        Core.openAppStorePage("com.garnolia.poker");
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.garnolia.poker", nextStarted().getDataString());
        Core.moreGarnoliaGames();
        assertEquals("amzn://apps/android?p=com.garnolia.solitaire&showAll=1", nextStarted().getDataString());
    }

    private void install(String packageName, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The enabled flag lets a test install an app that is present but disabled.
        info.applicationInfo.enabled = enabled;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedAppsAreFoundAndDisabledFacebookIsNot() {
        assertFalse(Core.IsAppInstalled("com.example.missing"));
        install("com.example.game", true);
        assertTrue(Core.IsAppInstalled("com.example.game"));
        assertFalse(Core.IsFacebookAppInstalled());
        // A disabled com.facebook.katana does not count as installed, but an enabled
        // com.facebook.android does.
        install("com.facebook.katana", false);
        assertFalse(Core.IsFacebookAppInstalled());
        install("com.facebook.android", true);
        assertTrue(Core.IsFacebookAppInstalled());
    }

    @Test
    public void alertButtonsAndCancelRunTheirOwnEngineCode() {
        // Each button and the cancel action gets its own NativeRunnable, with ids 10 to 13. The
        // Engine records each one that runs as "exec N", so the last four calls show that each one
        // ran, in click order.
        Core.alert("Title", "Message", "OK", new NativeRunnable(10), "Later", new NativeRunnable(11),
                "No", new NativeRunnable(12), new NativeRunnable(13));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        dialog.cancel();
        idle();
        assertEquals(Arrays.asList("exec 10", "exec 11", "exec 12", "exec 13"), Engine.calls.subList(Engine.calls.size() - 4, Engine.calls.size()));

        // This alert has an empty positive label and only a cancel runnable. After show, its
        // positive button is GONE.
        Core.alert("Only", "Cancel", "", null, null, null, null, null, new NativeRunnable(20));
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.show();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void crashReportsLogThenCrash() {
        // CrashlyticsLog writes the text under the Crashlytics log tag, and ForceCrash throws a
        // RuntimeException whose message contains its argument.
        Core.CrashlyticsLog("hand dealt");
        assertEquals("hand dealt", lastLog("Crashlytics"));
        RuntimeException crash = assertThrows(RuntimeException.class, () -> Core.ForceCrash("out of cards"));
        assertTrue(crash.getMessage().contains("out of cards"));
    }

    @Test
    public void shareAndEmailStartChoosers() throws Exception {
        // The share text is wrapped as a text/plain intent inside a chooser.
        Share.share("I won!");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I won!", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", shared.getType());

        // The recipient is the scheme-specific part of the mail URI, and the attachment is a file
        // written with the given contents "21", which the test reads back.
        Telephony.email("player@example.com", "Scores", "See attached", "scores.txt", "21");
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("player@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Scores", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See attached", mail.getStringExtra(Intent.EXTRA_TEXT));
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("21", new String(Files.readAllBytes(new File(attached.getPath()).toPath())));

        // Without an attachment, EXTRA_STREAM is absent.
        Telephony.emailNoToAddress("Hello", "Body");
        mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
