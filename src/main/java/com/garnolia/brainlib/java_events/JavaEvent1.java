/*
 * Multicast event: Invoke passes its one argument to every added Delegate1 in insertion order, and
 * Remove drops only the first equal entry.
 */
package com.garnolia.brainlib.java_events;

import java.util.ArrayList;

public class JavaEvent1<Param1> {
    private ArrayList<Delegate1<Param1>> data = new ArrayList<Delegate1<Param1>>();

    public void Add(Delegate1<Param1> functionToCall) {
        data.add(functionToCall);
    }

    public void Remove(Delegate1<Param1> functionToCall) {
        data.remove(functionToCall);
    }

    public void Invoke(Param1 a) {
        for (Delegate1<Param1> cb : data) {
            cb.run(a);
        }
    }
}
