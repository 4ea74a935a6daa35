// Stand-in for the engine's view entry points (Robolectric shadow of OSView's native methods).
package com.garnolia.brainlib.core_android;

import com.ralteza.Engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OSView.class)
public class ShadowOSView {
    @Implementation
    protected static boolean shouldRotateToOrientation(boolean isLandscape) {
        Engine.call("shouldRotateToOrientation " + isLandscape);
        return isLandscape ? Engine.rotateToLandscape : Engine.rotateToPortrait;
    }

    @Implementation
    protected static void SafeAreaResize(int inset0, int inset1, int inset2, int inset3, boolean flag) {
        Engine.call("SafeAreaResize");
    }

    @Implementation
    protected static void ClearSafeAreaRect() {
        Engine.call("ClearSafeAreaRect");
    }
}
