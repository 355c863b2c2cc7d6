// Stand-in for the Firebase Cloud Messaging SDK class of this name (the SDK is not served by the
// Maven registry; FCM is Google's push service). As the SDK does, a start intent becomes a
// RemoteMessage, built from the intent's extras, that is handed to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // The stub calls onMessageReceived at once on the caller's thread and ignores the
            // intent's action; the SDK calls it on a background thread.
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
