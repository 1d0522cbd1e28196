/*
 * Kotlin Function1 that casts its argument to String and appends it to the held list through
 * MediaFiles.Helper.addName, returning Unit.
 */
package app.concurrent;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ListAddFunction implements Function1 {
    public final ArrayList<String> list;

    public ListAddFunction(ArrayList<String> arrayList) {
        this.list = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        return MediaFiles.Helper.addName(this.list, (String) obj);
    }
}
