// Stands in for the Airship SDK (com.urbanairship), which no registry here serves: a plain local
// stand-in that keeps its state in memory and delivers nothing over a network.
package com.urbanairship.push;

public class NotificationInfo {

    private final PushMessage message;

    public NotificationInfo(PushMessage message) {
        this.message = message;
    }

    public PushMessage getMessage() {
        return message;
    }
}
