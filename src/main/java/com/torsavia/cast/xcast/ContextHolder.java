package com.torsavia.cast.xcast;

import android.content.Context;

/**
 * A screen that a PremiumGate works for: it gives the context to show dialogs in, the tag under
 * which the paywall is opened, and the callback to run once the user has bought access.
 */
public interface ContextHolder {
    Context getContext();

    String getTag();

    /** Run after a purchase made from the gate's dialog; null when nothing waits for it. */
    default Callback getPresenter() {
        return null;
    }

    default Object getData() {
        return this;
    }
}
