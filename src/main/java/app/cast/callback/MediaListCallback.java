package app.cast.callback;

import java.util.ArrayList;

/**
 * Receives a list of local media items once MediaUtils has loaded it from the MediaStore.
 */
public interface MediaListCallback {
    void onLoaded(ArrayList list);
}
