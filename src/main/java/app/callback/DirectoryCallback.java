package app.callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives a directory's entries once they are loaded.
 */
public interface DirectoryCallback extends app.cast.callback.DirectoryCallback {
    void onListLoaded(ArrayList list);

    /** MediaUtils hands its directories here. */
    @Override
    default void onDirectoriesLoaded(List<File> directories) {
        onListLoaded(new ArrayList(directories));
    }
}
