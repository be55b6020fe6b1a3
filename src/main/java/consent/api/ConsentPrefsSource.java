/*
 * Gives read access to the stored consent values. The US-privacy string is the only value this
 * interface can also write.
 */
package consent.api;

/**
 * Stored consent data: the IAB TCF strings and the IAB US-privacy string.
 */
public interface ConsentPrefsSource {
    String getTcString();

    String getUspString();

    String getPublisherConsent();

    boolean isGdprApplies();

    /**
     * @return {@code true} if the string was stored
     */
    boolean storeUspString(String privacyString);

    String getLegitimateInterests();
}
