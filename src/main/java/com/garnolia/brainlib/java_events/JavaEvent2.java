/*
 * Multicast event: Invoke passes both arguments to every added Delegate2 in the order they were
 * added.
 */
package com.garnolia.brainlib.java_events;

import java.util.ArrayList;

public class JavaEvent2<Param1, Param2> {
    private ArrayList<Delegate2<Param1, Param2>> data = new ArrayList<Delegate2<Param1, Param2>>();

    public void Add(Delegate2<Param1, Param2> functionToCall) {
        data.add(functionToCall);
    }

    public void Remove(Delegate2<Param1, Param2> functionToCall) {
        data.remove(functionToCall);
    }

    public void Invoke(Param1 a, Param2 b) {
        for (Delegate2<Param1, Param2> cb : data) {
            // An exception from one callback ends the loop, so the callbacks after it are skipped.
            cb.run(a, b);
        }
    }
}
