/*
 * Base activity that applies the stored current theme before super.onCreate, so views built during
 * creation use it. applyTheme sets a named theme on the application context and records it as
 * current, which later activities then pick up in onCreate.
 */
package com.torsavia.cast.xcast;

import android.os.Bundle;

import theme.ThemeUtils;

public abstract class ThemedBaseActivity extends EventBusActivity {
    public void applyTheme(String theme) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "theme");
        this.getApplicationContext().setTheme(ThemeUtils.getThemeResId(theme));
        ThemeUtils.setCurrentTheme(theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTheme(ThemeUtils.getCurrentThemeResId());
        super.onCreate(savedInstanceState);
    }
}
