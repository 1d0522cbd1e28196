/*
 * Kotlin two-argument function that casts its inputs to a String and a List and returns
 * WebMediaResolver.postTasks for them.
 */
package com.torsavia.cast.xcast;

import java.util.List;

public final class ListTaskMapper implements kotlin.jvm.functions.Function2 {

    @Override
    public final Object invoke(Object left, Object right) {
        String url = (String) left;
        List list = (List) right;
        return WebMediaResolver.postTasks(url, list);
    }
}
