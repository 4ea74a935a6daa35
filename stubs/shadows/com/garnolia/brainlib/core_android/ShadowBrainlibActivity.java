// Stand-in for the engine's activity entry points (Robolectric shadow of BrainlibActivity's
// native methods).
package com.garnolia.brainlib.core_android;

import com.garnolia.host.ShadowNativeActivity;
import com.ralteza.Engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Via ShadowNativeActivity, onCreate skips the native library loading that Android's
 * NativeActivity.onCreate does; each method here only records its name, plus both codes for
 * activity results.
 */
@Implements(BrainlibActivity.class)
public class ShadowBrainlibActivity extends ShadowNativeActivity {
    @Implementation
    protected static void NativeOnCreate(Object activity, Object bundle) {
        Engine.call("NativeOnCreate");
    }

    @Implementation
    protected static void NativeOnStart(Object activity) {
        Engine.call("NativeOnStart");
    }

    @Implementation
    protected static void NativeOnResume(Object activity) {
        Engine.call("NativeOnResume");
    }

    @Implementation
    protected static void NativeOnPause(Object activity) {
        Engine.call("NativeOnPause");
    }

    @Implementation
    protected static void NativeOnStop(Object activity) {
        Engine.call("NativeOnStop");
    }

    @Implementation
    protected static void NativeOnDestroy(Object activity) {
        Engine.call("NativeOnDestroy");
    }

    @Implementation
    protected static void NativeOnSaveInstanceState(Object activity, Object bundle) {
        Engine.call("NativeOnSaveInstanceState");
    }

    @Implementation
    protected static void NativeOnActivityResult(Object activity, int requestCode, int resultCode, Object data) {
        Engine.call("NativeOnActivityResult " + requestCode + " " + resultCode);
    }
}
