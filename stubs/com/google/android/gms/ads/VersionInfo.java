// Stands in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here
// serves: a plain local stand-in that loads no ads and calls no network.
package com.google.android.gms.ads;

import java.util.Locale;

public class VersionInfo {

    private final int majorVersion;
    private final int minorVersion;
    private final int microVersion;

    public VersionInfo(int majorVersion, int minorVersion, int microVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.microVersion = microVersion;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d.%d.%d", majorVersion, minorVersion, microVersion);
    }
}
