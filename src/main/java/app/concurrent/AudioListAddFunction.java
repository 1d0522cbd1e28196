package app.concurrent;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Appends each audio pattern it receives to the list given at construction.
 */
public final class AudioListAddFunction implements Function1 {
    public final ArrayList<String> list;

    public AudioListAddFunction(ArrayList<String> arrayList) {
        this.list = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        return MediaFiles.Helper.appendName(this.list, (String) obj);
    }
}
