/*
 * Kotlin one-argument function that passes its captured text and listener, plus the call's
 * argument cast to String, to VideoParser.parseVideoPage and returns Unit; an argument that is not
 * a String throws ClassCastException.
 */
package app.browser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class LookupFunction implements Function1 {
    public final String text;
    public final Function3 listener;

    public LookupFunction(String text, Function3 onBindItemListener) {
        this.text = text;
        this.listener = onBindItemListener;
    }

    @Override
    public final Object invoke(Object obj) {
        VideoParser.parseVideoPage(this.text, this.listener, (String) obj);
        return kotlin.Unit.INSTANCE;
    }
}
