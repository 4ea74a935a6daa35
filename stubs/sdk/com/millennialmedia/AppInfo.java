// Stand-in for Millennial Media's app info (the SDK behind OneMobile is not served).
package com.millennialmedia;

public class AppInfo {
    String siteId;

    public AppInfo setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }
}
