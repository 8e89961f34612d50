/*
 * Stand-in for Google's push service (Firebase Cloud Messaging), which can't be had here: only
 * what the app calls. Nothing delivers pushes; tests play the push service by calling
 * onMessageReceived on the app's service with a built RemoteMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push receiver. Both callbacks do nothing here, so a subclass may call super.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Nothing binds to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
