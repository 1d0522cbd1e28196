/*
 * Wraps MediaStore.createDeleteRequest, whose PendingIntent the caller must launch to show the
 * system dialog asking the user to allow deleting the given content URIs.
 */
package app.concurrent;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * Builds the system's "allow deleting these files" request (Android 11 and later).
 */
public final class DeleteRequestHelper {
    private DeleteRequestHelper() {
    }

    @RequiresApi(Build.VERSION_CODES.R)
    public static PendingIntent create(ContentResolver resolver, List<Uri> uris) {
        return MediaStore.createDeleteRequest(resolver, uris);
    }
}
