// Stands in for the Airship SDK (com.urbanairship), which no registry here serves: a plain local
// stand-in that keeps its state in memory and delivers nothing over a network.
package com.urbanairship.push;

public class PushManager {

    private volatile boolean userNotificationsEnabled;
    private volatile NotificationListener notificationListener;

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }
}
