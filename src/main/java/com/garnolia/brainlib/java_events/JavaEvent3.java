/*
 * Multicast event: Invoke hands its three arguments to every added Delegate3, in insertion order,
 * one call per Add.
 */
package com.garnolia.brainlib.java_events;

import java.util.ArrayList;

public class JavaEvent3<Param1, Param2, Param3> {
    private ArrayList<Delegate3<Param1, Param2, Param3>> data = new ArrayList<Delegate3<Param1, Param2, Param3>>();

    public void Add(Delegate3<Param1, Param2, Param3> functionToCall) {
        data.add(functionToCall);
    }

    public void Remove(Delegate3<Param1, Param2, Param3> functionToCall) {
        // ArrayList.remove drops only the first entry equal to the argument, so a callback added
        // twice still runs once.
        data.remove(functionToCall);
    }

    public void Invoke(Param1 a, Param2 b, Param3 c) {
        for (Delegate3<Param1, Param2, Param3> cb : data) {
            cb.run(a, b, c);
        }
    }
}
