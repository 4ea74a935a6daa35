// Stand-in for Vungle's init callback (the Vungle SDK is not served).
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable exception);

    void onAutoCacheAdAvailable(String placementId);
}
