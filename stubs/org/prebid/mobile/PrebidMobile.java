// Stands in for the Prebid Mobile SDK (org.prebid.mobile), which no registry here serves: a plain
// local stand-in that keeps the values it is given, loads no ads and calls no network.
package org.prebid.mobile;

import android.content.Context;

import org.prebid.mobile.api.data.InitializationStatus;
import org.prebid.mobile.rendering.listeners.SdkInitializationListener;

/**
 * Keeps each setting in a static field and always reports success synchronously, where the real
 * SDK can also report a server warning or a failure.
 */
public class PrebidMobile {

    private static boolean sdkInitialized;
    private static String prebidServerAccountId = "";
    private static Host prebidServerHost;
    private static String customStatusEndpoint;
    private static int timeoutMillis = 2000;
    private static boolean shareGeoLocation;
    private static boolean pbsDebug;

    public static void setPrebidServerAccountId(String accountId) {
        prebidServerAccountId = accountId;
    }

    public static void setPrebidServerHost(Host host) {
        prebidServerHost = host;
    }

    public static void setCustomStatusEndpoint(String url) {
        customStatusEndpoint = url;
    }

    // No status request is made: the SDK counts as initialised at once.
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        sdkInitialized = true;
        if (listener != null) {
            listener.onInitializationComplete(InitializationStatus.SUCCEEDED);
        }
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * This does nothing here; the real SDK compares the given Google Mobile Ads version with the
     * ones it supports.
     */
    public static void checkGoogleMobileAdsCompatibility(String googleAdsVersion) {
    }

    public static void setTimeoutMillis(int timeout) {
        timeoutMillis = timeout;
    }

    public static void setShareGeoLocation(boolean share) {
        shareGeoLocation = share;
    }

    public static void setPbsDebug(boolean debug) {
        pbsDebug = debug;
    }
}
