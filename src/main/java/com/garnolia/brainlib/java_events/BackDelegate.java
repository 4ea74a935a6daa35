/*
 * A back-press callback; BackEvent stops at the first one returning true.
 */
package com.garnolia.brainlib.java_events;

public abstract class BackDelegate {
    public abstract boolean onBackPressed();
}
