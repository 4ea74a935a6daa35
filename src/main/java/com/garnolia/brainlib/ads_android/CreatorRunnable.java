package com.garnolia.brainlib.ads_android;

/**
 * Builds an ad network on whichever thread runs it. It then wakes the threads waiting on the
 * creator's monitor.
 */
class CreatorRunnable implements Runnable {
    public CreatorRunnable(JavaExternalAdNetwork.AdNetworkCreator creator, long wrapperPtr) {
        this.creator = creator;
        this.wrapperPtr = wrapperPtr;
    }

    public void run() {
        // The result is written while the creator's lock is held. A waiter synchronized on the
        // same creator therefore sees it after waking. The result may be null on incompatible
        // devices.
        synchronized (this.creator) {
            adNetwork = creator.Create(wrapperPtr);
            done = true;
            creator.notifyAll();
        }
    }

    public JavaExternalAdNetwork getAdNetwork() {
        return adNetwork;
    }

    public boolean isDone() {
        return done;
    }

    //members
    public JavaExternalAdNetwork.AdNetworkCreator creator;

    //privates
    private long wrapperPtr;
    private JavaExternalAdNetwork adNetwork;
    private boolean done;
}
