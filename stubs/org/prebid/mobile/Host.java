// Stands in for the Prebid Mobile SDK (org.prebid.mobile), which no registry here serves: a plain
// local stand-in that keeps the values it is given, loads no ads and calls no network.
package org.prebid.mobile;

/**
 * Only holds the URL it was created with.
 */
public class Host {

    private final String hostUrl;

    private Host(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public static Host createCustomHost(String url) {
        return new Host(url);
    }
}
