package app.concurrent;

import java.util.ArrayList;

/**
 * Appends each string it receives to the list given at construction.
 */
public final class ListAddFunction implements J8.l_2 {
    public final ArrayList<String> list;

    public ListAddFunction(ArrayList<String> arrayList) {
        this.list = arrayList;
    }

    @Override
    public final Object i(Object obj) {
        return MediaFiles.Helper.addName(this.list, (String) obj);
    }
}
