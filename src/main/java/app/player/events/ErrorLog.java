package app.player.events;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a retry counter and the exceptions recorded per integer key.
 */
public final class ErrorLog {
    public final Map<Integer, Exception> exceptionsByCode;
    public int retryCount;

    public ErrorLog() {
        // Keys are integer codes, so recording a second exception under the same code replaces the
        // first one.
        exceptionsByCode = new HashMap();
    }
}
