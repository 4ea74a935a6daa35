/*
 * One key/value pair that Net joins as k=v or sets as a header.
 */
package com.garnolia.brainlib.net_android;

public class NetRequestParamEntry {
    String k;
    String v;

    public NetRequestParamEntry(String k, String v) {
        this.k = k;
        this.v = v;
    }

}
