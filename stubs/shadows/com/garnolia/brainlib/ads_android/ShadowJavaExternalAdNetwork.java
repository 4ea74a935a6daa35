// Stand-in for the engine's ad network wrapper (Robolectric shadow of JavaExternalAdNetwork's
// native callbacks): each is recorded with the network's name.
package com.garnolia.brainlib.ads_android;

import com.ralteza.Engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(JavaExternalAdNetwork.class)
public class ShadowJavaExternalAdNetwork {
    @RealObject
    private JavaExternalAdNetwork network;

    private void record(String callback) {
        Engine.call(network.GetName() + " " + callback);
    }

    @Implementation
    protected void AdFetchSucceeded() {
        record("AdFetchSucceeded");
    }

    @Implementation
    protected void AdFetchFailed() {
        record("AdFetchFailed");
    }

    @Implementation
    protected void AdWillShow() {
        record("AdWillShow");
    }

    @Implementation
    protected void AdExpired() {
        record("AdExpired");
    }

    @Implementation
    protected void AdDismissed() {
        record("AdDismissed");
    }
}
