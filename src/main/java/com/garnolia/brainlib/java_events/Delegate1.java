/*
 * One-argument callback that JavaEvent1 calls with the value passed to Invoke.
 */
package com.garnolia.brainlib.java_events;

public abstract class Delegate1<Param1> {
    public abstract void run(Param1 a);
}
