// Stands in for the Prebid Mobile SDK (org.prebid.mobile), which no registry here serves: a plain
// local stand-in that keeps the values it is given, loads no ads and calls no network.
package org.prebid.mobile.rendering.listeners;

import org.prebid.mobile.api.data.InitializationStatus;

/**
 * Receives the result of PrebidMobile.initializeSdk.
 */
public interface SdkInitializationListener {
    void onInitializationComplete(InitializationStatus status);
}
