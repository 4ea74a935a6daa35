// Stand-in for the engine's std::function calls behind NativeRunnable (Robolectric shadow).
package com.ralteza;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeRunnable.class)
public class ShadowNativeRunnable {
    @Implementation
    protected static void exec(long pointer) {
        Engine.call("exec " + pointer);
    }

    @Implementation
    protected static void _delete(long pointer) {
    }
}
