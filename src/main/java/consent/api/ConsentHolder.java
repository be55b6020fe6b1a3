/*
 * The flag is an AtomicBoolean, so readers on any thread see updates to it without locking.
 */
package consent.api;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the consent flag that analytics read before sending an event. Java, so that classes
 * delegating to it read the flag as the property {@code consentFlag}.
 */
public interface ConsentHolder {
    AtomicBoolean getConsentFlag();
}
