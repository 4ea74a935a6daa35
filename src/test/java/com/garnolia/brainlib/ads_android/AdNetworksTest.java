/*
 * Runs each ad network wrapper under Robolectric and judges it only by the callbacks it leaves in
 * the Engine's recorded calls list. Before each test the Engine is reset and the host is started
 * through Launcher. A test then creates networks from the creators array by their index in NAMES
 * and drains the main looper with idle, so that work posted to the main thread has run before it
 * asserts. The tests cover fetch, readiness and show for all nine networks, fetch failures,
 * expiry, calls made from a background thread, and the AdMob volume read from a remote-config
 * properties file named by a system property.
 */
package com.garnolia.brainlib.ads_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnolia.host.Launcher;
import com.ralteza.Engine;
import com.unity3d.services.monetization.UnityMonetization;
import com.vungle.warren.Vungle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {
    /**
     * The order must match GetAdNetworkCreators, because create uses a name's index into both
     * arrays; creatorsGiveAllNineNetworksInOrder checks that the creator at each position reports
     * the name at that position.
     */
    static final String[] NAMES = {"admob", "applovin", "facebook", "onemobile", "adcolony", "max", "smaato", "unity", "vungle"};

    @Before
    public void launch() throws Exception {
        // Reset before starting, so that calls recorded by an earlier test cannot turn up in this
        // test's callbacks.
        Engine.reset();
        Launcher.start();
    }

    @After
    public void noRemoteConfig() {
        // System properties are shared by the whole JVM; without clearing, the file set in
        // remoteConfigSetsTheAdMobVolume would also be read by later launches.
        System.clearProperty("remoteconfig.file");
    }

    static void idle() {
        // Runs every task queued on the main looper so far. Results of the OnMainThread calls and
        // of runOnUiThread only appear after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the network the engine would, from the creators array, on the main thread. */
    static JavaExternalAdNetwork create(String name) {
        // The network id is 100 plus the index, so "smaato" at index 6 gets id 106. A name missing
        // from NAMES gives -1 here, and the array access then throws.
        int index = Arrays.asList(NAMES).indexOf(name);
        JavaExternalAdNetwork network = JavaExternalAdNetwork.JavaCreateExternalAdNetwork(
                100 + index, JavaExternalAdNetwork.GetAdNetworkCreators()[index]);
        // Setup work that creation posts to the main thread runs here, before the caller fetches.
        idle();
        return network;
    }

    /** The engine's callbacks for one network, in order. */
    static List<String> callbacks(String name) {
        List<String> result = new ArrayList<String>();
        for (String call : Engine.calls) {
            // The prefix includes the space, and substring drops the name and that space, so "max
            // AdDismissed" becomes "AdDismissed".
            if (call.startsWith(name + " ")) {
                result.add(call.substring(name.length() + 1));
            }
        }
        return result;
    }

    private void fetchReadyShow(String name, String placement) {
        JavaExternalAdNetwork network = create(name);
        assertEquals(name, network.GetName());
        // The network fetches twice, once without and once with a placement, and must be ready
        // after each. The show then adds AdWillShow and AdDismissed, so four callbacks are
        // expected in total.
        network.FetchAdOnMainThread();
        idle();
        assertTrue(network.IsReady());
        network.FetchAdOnMainThreadWithPlacement(placement);
        idle();
        assertTrue(network.IsReady());
        network.ShowAdOnMainThread();
        idle();
        assertEquals(Arrays.asList("AdFetchSucceeded", "AdFetchSucceeded", "AdWillShow", "AdDismissed"), callbacks(name));
    }

    @Test
    public void creatorsGiveAllNineNetworksInOrder() {
        assertEquals(9, JavaExternalAdNetwork.GetAdNetworkCreators().length);
        for (String name : NAMES) {
            assertEquals(name, create(name).GetName());
        }
    }

    @Test
    public void adMob() {
        fetchReadyShow("admob", "test-unit");
    }

    @Test
    public void appLovin() {
        fetchReadyShow("applovin", "any");
    }

    @Test
    public void facebook() {
        fetchReadyShow("facebook", "any");
    }

    @Test
    public void oneMobile() {
        fetchReadyShow("onemobile", "test-placement");
    }

    @Test
    public void adColony() {
        fetchReadyShow("adcolony", "any");
    }

    @Test
    public void max() {
        fetchReadyShow("max", "any");
    }

    @Test
    public void smaato() {
        // The placement is a numeric string; failedFetchesReportFailure shows that a non-numeric
        // one fails.
        fetchReadyShow("smaato", "130626427");
    }

    @Test
    public void unity() {
        fetchReadyShow("unity", "test-UnityPlacementID");
    }

    @Test
    public void vungle() {
        fetchReadyShow("vungle", "test-VunglePlacementID");
    }

    @Test
    public void failedFetchesReportFailure() {
        JavaExternalAdNetwork smaato = create("smaato");
        // This failure is reported before any idle, so it is synchronous. The admob and onemobile
        // failures below only appear after idle.
        smaato.FetchAd("not-a-number");
        assertEquals(Arrays.asList("AdFetchFailed"), callbacks("smaato"));
        assertFalse(smaato.IsReady());

        JavaExternalAdNetwork adMob = create("admob");
        // An empty placement must fail for admob and onemobile alike.
        adMob.FetchAd("");
        idle();
        assertEquals(Arrays.asList("AdFetchFailed"), callbacks("admob"));
        assertFalse(adMob.IsReady());

        JavaExternalAdNetwork oneMobile = create("onemobile");
        oneMobile.FetchAd("");
        idle();
        assertEquals(Arrays.asList("AdFetchFailed"), callbacks("onemobile"));
    }

    @Test
    public void fetchBeforeTheSdkIsUpFailsAtOnce() {
        // As in a fresh process: neither SDK has been initialised yet.
        ReflectionHelpers.setStaticField(UnityMonetization.class, "initialized", false);
        ReflectionHelpers.setStaticField(Vungle.class, "initialized", false);
        // With the SDKs' static initialized flags cleared, FetchAd reports AdFetchFailed before
        // any idle. Both networks use id 1.
        for (String name : new String[] {"unity", "vungle"}) {
            int index = Arrays.asList(NAMES).indexOf(name);
            JavaExternalAdNetwork network = JavaExternalAdNetwork.JavaCreateExternalAdNetwork(1, JavaExternalAdNetwork.GetAdNetworkCreators()[index]);
            network.FetchAd();
            assertEquals(Arrays.asList("AdFetchFailed"), callbacks(name));
        }
        // Drains what creation posted, so that it runs inside this test.
        idle();
    }

    @Test
    public void vungleShowsThePlacementItFetched() {
        JavaExternalAdNetwork vungle = create("vungle");
        // The network fetches a placement other than the default. ShowAd without a placement must
        // then show that ad, which gives the three callbacks asserted below.
        vungle.FetchAd("other-placement");
        idle();
        assertTrue(vungle.IsReady());
        vungle.ShowAd();
        idle();
        assertEquals(Arrays.asList("AdFetchSucceeded", "AdWillShow", "AdDismissed"), callbacks("vungle"));
    }

    @Test
    public void expiredAndFailedAdsAreReported() {
        JavaExternalAdNetwork adColony = create("adcolony");
        adColony.FetchAd();
        idle();
        // Moves the looper clock forward one hour and runs the delayed tasks that fall within it;
        // the adcolony ad reports AdExpired in that time and is no longer ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertFalse(adColony.IsReady());
        assertEquals(Arrays.asList("AdFetchSucceeded", "AdExpired"), callbacks("adcolony"));

        JavaExternalAdNetwork max = create("max");
        max.FetchAd();
        // Fetch and show are both queued before one idle. The assertion below expects
        // AdFetchSucceeded and then AdDismissed for max, with no AdWillShow.
        max.ShowAd();
        idle();
        assertEquals(Arrays.asList("AdFetchSucceeded", "AdDismissed"), callbacks("max"));
    }

    @Test
    public void adColonyAndMaxAreNotReadyAfterClose() {
        for (String name : new String[] {"adcolony", "max"}) {
            JavaExternalAdNetwork network = create(name);
            network.FetchAd();
            idle();
            assertTrue(network.IsReady());
            network.ShowAd();
            idle();
            // The name is passed as the failure message, so a failing assertion shows which
            // network was still ready after it closed.
            assertFalse(name, network.IsReady());
            assertEquals("AdDismissed", callbacks(name).get(callbacks(name).size() - 1));
        }
    }

    @Test
    public void offTheMainThreadCreationAndReadyCheckAreAnswered() throws Exception {
        // One-element arrays carry the results out of the Runnable, because an anonymous class can
        // only capture effectively final locals.
        final JavaExternalAdNetwork[] created = new JavaExternalAdNetwork[1];
        final boolean[] ready = new boolean[1];
        Thread engine = new Thread(new Runnable() {
            @Override
            public void run() {
                created[0] = JavaExternalAdNetwork.JavaCreateExternalAdNetwork(5, JavaExternalAdNetwork.GetAdNetworkCreators()[0]);
                created[0].FetchAdOnMainThread();
                // Busy-waits until the main thread, pumped by the loop below, has delivered the
                // fetch success.
                while (!Engine.calls.contains("admob AdFetchSucceeded")) {
                    Thread.yield();
                }
                // Blocks this thread until the main looper answers. The test thread's idle loop is
                // what lets it return.
                ready[0] = created[0].IsReadyBlockingOnMainThread();
            }
        });
        engine.start();
        // The main thread is busy for a while before it gets to the creation.
        Thread.sleep(400);
        // Pumps the main looper every 5 ms until the thread ends; without this, the blocking
        // creation and ready check would never be answered and the test would hang.
        while (engine.isAlive()) {
            idle();
            Thread.sleep(5);
        }
        assertNotNull(created[0]);
        assertEquals("admob", created[0].GetName());
        assertTrue(ready[0]);
    }

    private static String lastVolume() {
        // Returns the last "setAppVolume" message logged under the MobileAds tag, or "" when there
        // is none.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobileAds");
        String last = "";
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.startsWith("setAppVolume")) {
                last = item.msg;
            }
        }
        return last;
    }

    @Test
    public void remoteConfigSetsTheAdMobVolume() throws Exception {
        create("admob");
        // With no config file set, the volume is 0.45.
        assertEquals("setAppVolume 0.45", lastVolume());

        File config = File.createTempFile("remoteconfig", ".properties");
        config.deleteOnExit();
        try (FileWriter writer = new FileWriter(config)) {
            writer.write("admob_volume_android=0.8\n");
        }
        // The file path goes into the system property, and the Engine is reset and the host
        // relaunched, so that the new network created afterwards reads 0.8 from the file.
        System.setProperty("remoteconfig.file", config.getPath());
        Engine.reset();
        Launcher.start();
        create("admob");
        assertEquals("setAppVolume 0.8", lastVolume());
    }
}
