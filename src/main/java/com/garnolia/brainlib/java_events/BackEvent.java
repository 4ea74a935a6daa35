package com.garnolia.brainlib.java_events;

import java.util.ArrayList;

// Invoke stops at the first callback that returns true and reports the back press as handled
public class BackEvent {
    private ArrayList<BackDelegate> data = new ArrayList<BackDelegate>();

    public void Add(BackDelegate functionToCall) {
        data.add(functionToCall);
    }

    public void Remove(BackDelegate functionToCall) {
        data.remove(functionToCall);
    }

    /**
     * Delegates run in the order they were added. With none registered, this returns false.
     */
    public boolean Invoke() {
        for (BackDelegate cb : data) {
            if (cb.onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
