package com.garnolia.brainlib.java_events;

/**
 * Callback without arguments stored and run by JavaEvent0.
 */
public abstract class Delegate0 {
    public abstract void run();
}
