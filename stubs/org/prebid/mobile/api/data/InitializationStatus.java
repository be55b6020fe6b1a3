// Stands in for the Prebid Mobile SDK (org.prebid.mobile), which no registry here serves: a plain
// local stand-in that keeps the values it is given, loads no ads and calls no network.
package org.prebid.mobile.api.data;

/**
 * Only SUCCEEDED exists here; the real SDK also has warning and failure statuses.
 */
public enum InitializationStatus {
    SUCCEEDED
}
