// Stand-in for Unity Monetization (the Unity Ads SDK is not served). initialize is answered later
// on the main looper: for a non-empty game id every non-empty placement then holds ready ad
// content, not ready while it is being shown; an empty game id reports an error instead.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashSet;
import java.util.Set;

public class UnityMonetization {
    public enum PlacementContentState { READY, NOT_AVAILABLE, WAITING }

    private static boolean initialized;
    private static final Set<String> used = new HashSet<String>();

    public static void initialize(Activity activity, final String gameId,
            final IUnityMonetizationListener listener, boolean testMode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gameId.isEmpty()) {
                    listener.onUnityServicesError(UnityServices.UnityServicesError.INVALID_ARGUMENT, "empty game id");
                } else {
                    initialized = true;
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return initialized && placementId != null && !placementId.isEmpty() && !used.contains(placementId);
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return isReady(placementId) ? new ShowAdPlacementContent(placementId) : null;
    }

    /**
     * Called by the content: a placement being shown is not ready; once the ad has finished, the
     * placement has loaded its next ad.
     */
    public static void setShowing(String placementId, boolean showing) {
        if (showing) {
            used.add(placementId);
        } else {
            used.remove(placementId);
        }
    }
}
