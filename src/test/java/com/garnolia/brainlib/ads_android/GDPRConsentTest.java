/*
 * Drives the consent flow through Core's entry points and GDPRConsentManager, with locale
 * qualifiers choosing the country: "de-rDE" is inside the EEA and "en-rUS" is outside. The consent
 * dialog is taken from ShadowDialog and its buttons are clicked. The test then checks the stored
 * status, the number of onStatusChanged calls and what the ad networks logged. The create and idle
 * helpers from AdNetworksTest are reused: networks created before a choice must receive it through
 * the event, and one created after must read the stored status.
 */
package com.garnolia.brainlib.ads_android;

import static com.garnolia.brainlib.ads_android.AdNetworksTest.create;
import static com.garnolia.brainlib.ads_android.AdNetworksTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import com.garnolia.brainlib.core_android.Core;
import com.garnolia.brainlib.core_android.GDPRConsentManager;
import com.garnolia.brainlib.java_events.Delegate0;
import com.garnolia.host.Launcher;
import com.ralteza.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GDPRConsentTest {
    @Before
    public void launch() throws Exception {
        Engine.reset();
        Launcher.start();
    }

    /**
     * Returns the message of the last entry logged under the tag, or "" when nothing was logged.
     */
    public static String lastLog(String tag) {
        String last = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            last = item.msg;
        }
        return last;
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaTheChoiceIsAskedStoredAndReachesTheNetworks() {
        // Counts how often onStatusChanged fires; an array is used because the anonymous class can
        // only capture final locals.
        final int[] changes = new int[1];
        GDPRConsentManager.onStatusChanged.Add(new Delegate0() {
            @Override
            public void run() {
                changes[0]++;
            }
        });
        JavaExternalAdNetwork adMob = create("admob");
        create("applovin");
        assertTrue(Core.IsInEEA());
        assertEquals(GDPRConsentManager.Status.Unknown, GDPRConsentManager.GetStatus());

        // The status is still Unknown, so a non-forced request shows the dialog. The following
        // idle runs the builder that was posted with runOnUiThread.
        Core.RequestGDPRConsent(false);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button must store NonPersonalizedAds, fire the event exactly once and pass
        // consent false to applovin.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(GDPRConsentManager.Status.NonPersonalizedAds, GDPRConsentManager.GetStatus());
        assertEquals(1, changes[0]);
        assertEquals("setHasUserConsent false", lastLog("AppLovinPrivacySettings"));
        adMob.FetchAd();
        // A fetch made after the choice must carry npa=1 in its request log; the log text is the
        // failure message.
        assertTrue(lastLog("InterstitialAd"), lastLog("InterstitialAd").contains("npa=1"));

        int shown = ShadowDialog.getShownDialogs().size();
        // With a choice stored, a non-forced request shows nothing, while a forced one shows
        // exactly one more dialog.
        Core.RequestGDPRConsent(false);
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        Core.RequestGDPRConsent(true);
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button replaces the stored choice, and applovin then gets consent true.
        assertEquals(GDPRConsentManager.Status.PersonalizedAds, GDPRConsentManager.GetStatus());
        assertEquals("setHasUserConsent true", lastLog("AppLovinPrivacySettings"));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideTheEeaNothingIsAsked() {
        assertFalse(Core.IsInEEA());
        int shown = ShadowDialog.getShownDialogs().size();
        // Outside the EEA, even a forced request shows no dialog and the status stays Unknown.
        Core.RequestGDPRConsent(true);
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(GDPRConsentManager.Status.Unknown, GDPRConsentManager.GetStatus());
    }

    @Test
    public void aStoredChoiceIsRead() {
        // Writes the enum name under the same key that GDPRConsentManager uses, because GetStatus
        // turns the stored string back with Status.valueOf.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("gdpr_consent_status", "PersonalizedAds").commit();
        assertEquals(GDPRConsentManager.Status.PersonalizedAds, GDPRConsentManager.GetStatus());
        // A network made after the choice gets it at once.
        create("max");
        // Creating max alone is enough to log consent true.
        assertEquals("setHasUserConsent true", lastLog("AppLovinPrivacySettings"));
    }
}
