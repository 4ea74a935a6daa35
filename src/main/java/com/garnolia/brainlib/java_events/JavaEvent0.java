/*
 * Holds no-argument callbacks in a list and runs each, in the order added, on Invoke; a callback
 * added twice runs twice.
 */
package com.garnolia.brainlib.java_events;

import java.util.ArrayList;

public class JavaEvent0 {
    private ArrayList<Delegate0> data = new ArrayList<Delegate0>();

    public void Add(Delegate0 functionToCall) {
        data.add(functionToCall);
    }

    public void Remove(Delegate0 functionToCall) {
        data.remove(functionToCall);
    }

    public void Invoke() {
        for (Delegate0 cb : data) {
            cb.run();
        }
    }
}
