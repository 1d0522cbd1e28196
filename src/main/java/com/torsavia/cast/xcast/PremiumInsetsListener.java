/*
 * Routes window-insets dispatch to PremiumActivity.bridgeWindowInsets and returns its result
 * unchanged, so the return value of that method is what the framework receives as the applied
 * insets.
 */
package com.torsavia.cast.xcast;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PremiumInsetsListener implements OnApplyWindowInsetsListener {

    public final PremiumActivity activity;

    public PremiumInsetsListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return PremiumActivity.bridgeWindowInsets(this.activity, view, insets);
    }
}
