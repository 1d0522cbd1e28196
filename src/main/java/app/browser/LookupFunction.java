package app.browser;

import app.functions.OnBindItemListener;
import app.functions.OnPageChangeListener;

public final class LookupFunction implements OnPageChangeListener {
    public final String text;
    public final OnBindItemListener listener;

    public LookupFunction(String text, OnBindItemListener onBindItemListener) {
        this.text = text;
        this.listener = onBindItemListener;
    }

    @Override
    public final Object invoke(Object obj) {
        return VideoParser.parseVideoPage(this.text, this.listener, (String) obj);
    }
}
