/*
 * Evaluates IsReady on whichever thread runs it and stores the answer in isReadyResult. It then
 * wakes one thread waiting on the completion tag's monitor.
 */
package com.garnolia.brainlib.ads_android;

abstract class IsReadyRunnable implements Runnable {
    public IsReadyRunnable(Object completionTag) {
        this.completionTag = completionTag;
    }

    public abstract boolean IsReady();

    public void run() {
        isReadyResult = IsReady();
        synchronized (completionTag) {
            completionTag.notify();
        }
    }

    //members
    public boolean isReadyResult;

    //privates
    private Object completionTag;
}
