package com.garnolia.brainlib.ads_android;

/**
 * Builds an ad network on whichever thread runs it. It then wakes one thread waiting on the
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
            creator.notify();
        }
    }

    public JavaExternalAdNetwork getAdNetwork() {
        return adNetwork;
    }

    //members
    public JavaExternalAdNetwork.AdNetworkCreator creator;

    //privates
    private long wrapperPtr;
    private JavaExternalAdNetwork adNetwork;
}
