package com.garnolia.brainlib.core_android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.garnolia.brainlib.java_events.JavaEvent0;

import java.util.Arrays;
import java.util.List;

/**
 * The user's choice of personalised or non-personalised ads. It is kept in the default
 * SharedPreferences, so it survives a restart, and asked for only inside the European Economic
 * Area.
 */
public final class GDPRConsentManager {
    public enum Status { Unknown, PersonalizedAds, NonPersonalizedAds }

    /**
     * Invoked after every change of the status; the ad networks push consent from here.
     */
    public static JavaEvent0 onStatusChanged = new JavaEvent0();

    private static final String PREF_KEY = "gdpr_consent_status";

    // The 27 EU members, then Iceland, Liechtenstein and Norway.
    private static final List<String> EEA_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO");

    private GDPRConsentManager() {
    }

    public static Status GetStatus() {
        String stored = PreferenceManager.getDefaultSharedPreferences(Core.nativeActivityContext)
                .getString(PREF_KEY, Status.Unknown.name());
        return Status.valueOf(stored);
    }

    public static boolean IsInEEA() {
        return EEA_COUNTRIES.contains(Core.getCountryCode());
    }

    /**
     * Asks only in the EEA, and there only while no choice is stored unless force is true. The
     * dialog is built on the UI thread; its buttons store the choice.
     */
    public static void RequestGDPRConsent(final boolean force) {
        if (!IsInEEA() || (!force && GetStatus() != Status.Unknown)) {
            return;
        }
        BrainlibActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(BrainlibActivity.instance);
                builder.setTitle("Personalised ads");
                builder.setMessage("May we use your data to show you ads that suit your interests?");
                builder.setPositiveButton("Personalised ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SetStatus(Status.PersonalizedAds);
                    }
                });
                builder.setNegativeButton("Non-personalised ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SetStatus(Status.NonPersonalizedAds);
                    }
                });
                builder.show();
            }
        });
    }

    private static void SetStatus(Status status) {
        PreferenceManager.getDefaultSharedPreferences(Core.nativeActivityContext).edit()
                .putString(PREF_KEY, status.name()).commit();
        onStatusChanged.Invoke();
    }
}
