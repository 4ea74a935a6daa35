/*
 * Three-argument callback that JavaEvent3 calls with the values passed to Invoke.
 */
package com.garnolia.brainlib.java_events;

public abstract class Delegate3<Param1, Param2, Param3> {
    public abstract void run(Param1 a, Param2 b, Param3 c);
}
