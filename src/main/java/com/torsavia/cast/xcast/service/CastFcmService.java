/*
 * Receives Firebase Cloud Messaging callbacks and logs each refreshed registration token.
 * Companion.requestToken asks FirebaseMessaging for the current token asynchronously. On
 * completion it logs the token, or a warning with the task's exception if the fetch failed.
 */
package com.torsavia.cast.xcast.service;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.android.gms.tasks.Task;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public final class CastFcmService extends FirebaseMessagingService {
    public static final Companion Companion = new Companion(null);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNewToken(String str) {
        super.onNewToken(str);
        Log.d("CastFcmService", "Refreshed token: " + str);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this only delegates to the private constructor.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static void onTokenTask(Task task) {
            logTokenResult(task);
        }

        public final void requestToken() {
            // Returns at once; the result is logged later, when the token task completes.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenTask(task));
        }

        private static final void logTokenResult(Task task) {
            // getResult is read only after success is confirmed, so a failed task never reaches
            // it.
            if (!task.isSuccessful()) {
                Log.w("CastFcmService", "Fetching FCM registration token failed", task.getException());
                return;
            }
            Log.d("CastFcmService", "Init token: " + task.getResult());
        }
    }
}
