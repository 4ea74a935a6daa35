/*
 * Runs the app through the launcher before each test, with the engine reset first, and then checks
 * the Java-side services against that running activity. The checks cover device and app info under
 * a French-Canadian locale, event logging to subscribers and the FirebaseAnalytics log tag, raw
 * byte storage, resource and asset access, a stable user id and the colour a ColorView fills with.
 */
package com.garnolia.brainlib.core_android;

import static com.garnolia.brainlib.ads_android.GDPRConsentTest.lastLog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;

import com.garnolia.brainlib.ads_android.SafeDKUserId;
import com.garnolia.brainlib.eventLogger_android.EventLoggerService;
import com.garnolia.brainlib.eventLogger_android.EventLoggerServiceParameterItem;
import com.garnolia.brainlib.java_events.Delegate1;
import com.garnolia.brainlib.java_events.Delegate2;
import com.garnolia.brainlib.persistence_android.PersistenceProvider;
import com.garnolia.brainlib.resource_manager_android.ResourceManager;
import com.garnolia.host.Launcher;
import com.ralteza.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private BrainlibActivity activity;

    @Before
    public void launch() throws Exception {
        // The reset comes before the launch, so anything the launch does to the engine starts from
        // the reset state rather than from an earlier test.
        Engine.reset();
        activity = Launcher.start();
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void deviceAndAppInfo() throws Exception {
        // The documents folder must already exist as a directory under the app's data, named
        // app_Documents, while the temp path is simply the activity's cache directory.
        File documents = new File(Core.getDocumentsPath());
        assertTrue(documents.isDirectory());
        assertEquals("app_Documents", documents.getName());
        assertEquals(activity.getCacheDir().getPath(), Core.getTempPath());
        assertEquals("fr", Core.getLanguageCode());
        assertEquals("CA", Core.getCountryCode());
        assertEquals("fr_CA", Core.getLocaleCode());
        assertEquals("15", Core.getSystemVersionString());
        // Worked case: with manufacturer Acme and model "Acme X1", the name is the model alone,
        // with no doubled prefix; with model "X1", the manufacturer is put in front, so both give
        // "Acme X1".
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Acme X1");
        assertEquals("Acme X1", Core.getDeviceName());
        ShadowBuild.setModel("X1");
        assertEquals("Acme X1", Core.getDeviceName());
        assertTrue(Core.getCpuCount() >= 1);

        assertEquals("1.3.1.107", Application.getPackageVersionName());
        assertEquals("3900107", Application.getBuildVersion());
        assertEquals("Blackjack", Application.getProductName());
    }

    @Test
    public void eventsReachSubscribersAndAnalytics() throws Exception {
        final String[] initKey = new String[1];
        final HashMap<String, String> logged = new HashMap<String, String>();
        EventLoggerService.initEvent.Add(new Delegate1<String>() {
            @Override
            public void run(String key) {
                initKey[0] = key;
            }
        });
        EventLoggerService.logEventEvent.Add(new Delegate2<String, HashMap<String, String>>() {
            @Override
            public void run(String name, HashMap<String, String> data) {
                logged.put("name", name);
                logged.putAll(data);
            }
        });
        EventLoggerService.init("key-1");
        assertEquals("key-1", initKey[0]);

        // Both parameters use the key "bet", so the later one wins: the subscriber's map and the
        // analytics line both end up with bet=20.
        EventLoggerService.logEvent("hand_won", new EventLoggerServiceParameterItem[] {
                new EventLoggerServiceParameterItem("bet", "10"), new EventLoggerServiceParameterItem("bet", "20")});
        assertEquals("hand_won", logged.get("name"));
        assertEquals("20", logged.get("bet"));
        assertEquals("hand_won bet=20", lastLog("FirebaseAnalytics"));

        EventLoggerService.logEventStart("round");
        // The sleep guarantees at least 30 ms between start and end, so the number parsed after
        // "round time=" must be 30 or more.
        Thread.sleep(30);
        EventLoggerService.logEventEnd("round", new EventLoggerServiceParameterItem[0]);
        String timed = lastLog("FirebaseAnalytics");
        assertTrue(timed, timed.startsWith("round time="));
        assertTrue(timed, Long.parseLong(timed.substring("round time=".length())) >= 30);

        // A second end with no matching start adds no analytics line, since the last one is still
        // the timed entry; instead the service logs a message containing "without matching".
        EventLoggerService.logEventEnd("round", new EventLoggerServiceParameterItem[0]);
        assertEquals(timed, lastLog("FirebaseAnalytics"));
        assertTrue(lastLog("EventLoggerService").contains("without matching"));
    }

    @Test
    public void storageKeepsRawBytes() {
        // The bytes include 0, 0xff, LF and CR, so any text decoding or line-ending change on the
        // way through storage would show up as a mismatch.
        byte[] data = {0, 1, (byte) 0xff, 10, 13, 'a'};
        assertFalse(PersistenceProvider.getValueIsSet("save"));
        // A key that was never saved loads as an empty array, not null.
        assertEquals(0, PersistenceProvider.loadRaw("save").length);
        PersistenceProvider.saveRaw("save", data);
        assertTrue(PersistenceProvider.getValueIsSet("save"));
        assertArrayEquals(data, PersistenceProvider.loadRaw("save"));
    }

    @Test
    public void resourcesUserIdAndColorView() {
        assertEquals(activity.getPackageCodePath(), ResourceManager.getAPKPath());
        assertSame(activity.getAssets(), ResourceManager.getAssetManager());
        // Index 1 relies on the order of the "brainlib" log since launch: the asset dump header is
        // the second entry under that tag.
        assertEquals("Begin asset Dump", ShadowLog.getLogsForTag("brainlib").get(1).msg);

        String id = SafeDKUserId.GetSafeDKUserId();
        assertFalse(id.isEmpty());
        // A second call must return the same non-empty id.
        assertEquals(id, SafeDKUserId.GetSafeDKUserId());

        final int[] drawn = new int[1];
        // The Canvas subclass only records what drawARGB receives; the view fills with opaque RGB
        // 230, 231, 232.
        new ColorView(activity).onDraw(new Canvas() {
            @Override
            public void drawARGB(int a, int r, int g, int b) {
                drawn[0] = Color.argb(a, r, g, b);
            }
        });
        assertEquals(Color.rgb(230, 231, 232), drawn[0]);
    }
}
