package app.callback;

import java.util.ArrayList;

/**
 * Receives a directory's entries once they are loaded.
 */
public interface DirectoryCallback {
    void onListLoaded(ArrayList list);
}
