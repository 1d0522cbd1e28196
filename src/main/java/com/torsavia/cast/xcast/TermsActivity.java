/*
 * Shows the terms layout under a toolbar with an up arrow. System bar style and window setup are
 * applied through ScreenUtils before the toolbar is configured. Pressing the up arrow finishes the
 * activity.
 */
package com.torsavia.cast.xcast;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import theme.ThemeUtils;
import app.concurrent.ScreenUtils;

public class TermsActivity extends CastBaseActivity {

    @Override
    protected void onCreate(Bundle ctx) {
        super.onCreate(ctx);
        setContentView(LayoutIds.termsActivity);
        ScreenUtils.applySystemBarStyle(ThemeUtils.getSystemBarStyle(), this.getWindow());
        ScreenUtils.setupWindow(this.getWindow());

        Toolbar toolbar = findViewById(ViewIds2.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // The support action bar can be null, so the up indicator and its tint are set only when
        // it exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(DrawableIds.homeIndicator);
            // Tinting reads the icon now on the toolbar, so it has to come after
            // setHomeAsUpIndicator, or the new indicator would stay untinted.
            Drawable nav = toolbar.getNavigationIcon();
            if (nav != null) {
                nav.setTint(ThemeUtils.resolveColor(this, ThemeAttrIds.toolbarIconColor));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow arrives as android.R.id.home; after finishing, the event still goes on to
        // super.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
