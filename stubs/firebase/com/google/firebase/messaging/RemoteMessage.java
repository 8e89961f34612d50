/*
 * Stand-in for Google's push service (Firebase Cloud Messaging), which can't be had here: only
 * what the app calls. Nothing delivers pushes; tests play the push service by calling
 * onMessageReceived on the app's service with a RemoteMessage built from a data map.
 */
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A data message: the key/value pairs the central sent.
 */
public final class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
