package app.cast.callback;

import java.io.File;
import java.util.List;

/**
 * Receives the app's cache directories listed by MediaUtils.
 */
public interface DirectoryCallback {
    void onDirectoriesLoaded(List<File> directories);
}
