// Stands in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here
// serves: a plain local stand-in that loads no ads and calls no network.
package com.google.android.gms.ads;

public class MobileAds {

    public static VersionInfo getVersion() {
        // This version is fixed here, while the SDK reports the version of the library linked into
        // the app.
        return new VersionInfo(23, 0, 0);
    }
}
