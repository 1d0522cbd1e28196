/*
 * Kotlin one-argument function that passes its captured map, function and text, plus the call's
 * argument cast to String, to VideoParser.parsePlayerVarsPage and returns Unit; an argument that
 * is not a String throws ClassCastException.
 */
package app.browser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public final class MappedLookupFunction implements Function1 {
    public final Map map;
    public final Function2 function;
    public final String text;

    public MappedLookupFunction(Map map, Function2 function, String text) {
        this.map = map;
        this.function = function;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj) {
        VideoParser.parsePlayerVarsPage(this.map, this.function, this.text, (String) obj);
        return kotlin.Unit.INSTANCE;
    }
}
