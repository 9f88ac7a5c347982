// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message read from the Bundle it is
// delivered in, as the SDK does. Keys under "gcm." and "google." are FCM's own; "gcm.n.title"
// and "gcm.n.body" make the notification part, every other key is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (!key.startsWith("gcm.") && !key.startsWith("google.") && !key.equals("from")) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        notification = bundle.containsKey("gcm.n.title") || bundle.containsKey("gcm.n.body")
                ? new Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body")) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
