/*
 * Stand-in for Google's push service (Firebase Cloud Messaging), which can't be had here: only
 * what the app calls. Nothing delivers pushes; tests play the push service by calling
 * onMessageReceived on the app's service.
 */
package com.google.firebase.iid;

/**
 * The result of FirebaseInstanceId.getInstanceId().
 */
public interface InstanceIdResult {

    String getToken();
}
