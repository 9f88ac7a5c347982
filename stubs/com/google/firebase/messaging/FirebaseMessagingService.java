// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the SDK needs Google Play
// services on the device). A plain Service: messages reach onMessageReceived from whoever
// delivers them (the system's FCM client in the real SDK; tests here).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
