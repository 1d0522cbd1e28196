package app.browser;

import app.functions.OnPageChangeListener;
import app.functions.TwoArgFunction;

import java.util.Map;

public final class MappedLookupFunction implements OnPageChangeListener {
    public final Map map;
    public final TwoArgFunction function;
    public final String text;

    public MappedLookupFunction(Map map, TwoArgFunction function, String text) {
        this.map = map;
        this.function = function;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj) {
        return VideoParser.parsePlayerVarsPage(this.map, this.function, this.text, (String) obj);
    }
}
