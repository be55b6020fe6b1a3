// Stands in for the Airship SDK (com.urbanairship), which no registry here serves: a plain local
// stand-in that keeps its state in memory and delivers nothing over a network.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship sharedAirship;

    private AirshipConfigOptions airshipConfigOptions;
    private final AirshipChannel channel = new AirshipChannel();
    private final PushManager pushManager = new PushManager();

    /**
     * Each take-off starts a fresh local state; the ready callback runs at once.
     */
    public static void takeOff(Application application, AirshipConfigOptions options,
                               OnReadyCallback readyCallback) {
        // Each call replaces the shared instance here, while the SDK takes off only once and logs
        // an error for later calls.
        UAirship airship = new UAirship();
        airship.airshipConfigOptions = options;
        synchronized (UAirship.class) {
            sharedAirship = airship;
        }
        if (readyCallback != null) {
            readyCallback.onAirshipReady(airship);
        }
    }

    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return airshipConfigOptions;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
