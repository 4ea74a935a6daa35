// Stand-in for Vungle's load callback (the Vungle SDK is not served).
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable exception);
}
