// Stand-in for the game's native engine (libJVMFetch), shared by the Robolectric shadows of the
// classes with native methods: each native call is logged under the tag "JVMFetch" and recorded.
// IsAmazon and the engine's orientation answers are fields that a test may change.
package com.ralteza;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Engine {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static boolean isAmazon = false;
    public static boolean rotateToPortrait = true;
    public static boolean rotateToLandscape = true;

    public static void call(String what) {
        calls.add(what);
        Log.d("JVMFetch", what);
    }

    /**
     * Back to a fresh engine: no calls, Play flavour, every orientation accepted.
     */
    public static void reset() {
        calls.clear();
        isAmazon = false;
        rotateToPortrait = true;
        rotateToLandscape = true;
    }
}
