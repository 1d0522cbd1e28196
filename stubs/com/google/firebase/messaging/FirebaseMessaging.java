// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase won't initialise here without google-services).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

/**
 * No messaging service exists here, so no registration token can be had: getToken fails.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return com.google.android.gms.tasks.Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
    }

    public Task<Void> subscribeToTopic(String topic) {
        return com.google.android.gms.tasks.Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
    }

    public boolean isAutoInitEnabled() {
        return false;
    }

    public void setAutoInitEnabled(boolean enabled) {
    }
}
