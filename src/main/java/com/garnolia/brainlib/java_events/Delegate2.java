/*
 * Two-argument callback that JavaEvent2 calls with both values passed to Invoke.
 */
package com.garnolia.brainlib.java_events;

public abstract class Delegate2<Param1, Param2> {
    public abstract void run(Param1 a, Param2 b);
}
