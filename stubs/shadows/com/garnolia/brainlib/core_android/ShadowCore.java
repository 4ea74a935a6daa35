// Stand-in for the engine's Core entry points (Robolectric shadow of Core's native methods).
package com.garnolia.brainlib.core_android;

import com.ralteza.Engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Core.class)
public class ShadowCore {
    @Implementation
    protected static void fireMemoryWarning() {
        Engine.call("fireMemoryWarning");
    }

    @Implementation
    protected static boolean IsAmazon() {
        return Engine.isAmazon;
    }

    @Implementation
    protected static void OpenFullAppPage() {
        Engine.call("OpenFullAppPage");
    }
}
