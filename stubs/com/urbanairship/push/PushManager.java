// Stands in for the Airship SDK (com.urbanairship), which no registry here serves: a plain local
// stand-in that keeps its state in memory and delivers nothing over a network.
package com.urbanairship.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PushManager {

    // The action whose value is a link that opening the notification opens in the app.
    static final String DEEP_LINK_ACTION = "deep_link";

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

    /**
     * Opens a notification as the user's tap on it would: the listener hears of it, then the
     * message's deep-link action, if it has one, opens its link in this app.
     */
    public void openNotification(Context context, PushMessage message) {
        NotificationListener listener = notificationListener;
        if (listener != null) {
            listener.onNotificationOpened(new NotificationInfo(message));
        }
        String link = message.getActions().get(DEEP_LINK_ACTION);
        if (link != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
