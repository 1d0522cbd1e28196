/*
 * Adds banner handling on top of CastBaseActivity. setContentView(int) looks up the ad container
 * once. onResume then shows a reused BannerAd in it, or hides it and destroys the banner,
 * depending on FeatureFlags.isFree(). The banner is destroyed in onStop when finishing and again
 * in onDestroy if still present. If the container is never found, onResume does nothing.
 */
package com.torsavia.cast.xcast;

import android.view.View;
import android.view.ViewGroup;

import analytics.Analytics;
import banner.BannerAd;
import banner.BannerManager;
import theme.ThemeUtils;
import app.concurrent.FeatureFlags;

public abstract class ThemedAdActivity extends CastBaseActivity {
    private BannerAd adView;
    private ViewGroup adContainer;

    private boolean shouldShowAds() {
        // Returns true when isFree() is false. In that case the container is hidden, and the
        // banner is shown only when this returns false.
        return !FeatureFlags.isFree();
    }

    private void ensureAdContainer() {
        if (this.adContainer == null) {
            this.adContainer = (ViewGroup) findViewById(ViewIds2.adContainer);
            // The container is hidden as soon as it is found, before the first onResume.
            if (shouldShowAds()) {
                hideAdContainer();
            }
        }
    }

    protected void hideAdContainer() {
        View view = this.adContainer;
        if (view != null) {
            // Visibility 8 is View.GONE, so the container takes no layout space.
            view.setVisibility(8);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adView != null) {
            this.adView.destroy(this.adContainer);
            this.adView = null;
        }
        this.adContainer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (this.adContainer == null) {
                // A null container means setContentView(int) was not called or the layout has no
                // such view, so nothing is shown or hidden.
                return;
            }
            if (!shouldShowAds()) {
                if (this.adView == null) {
                    // Created on the first resume that needs it and reused on later resumes.
                    this.adView = new BannerAd();
                }
                // If BannerManager already reports this container as its current one, the banner
                // is not shown again on this resume.
                if (this.adContainer == BannerManager.getInstance().getCurrentContainer()) {
                    return;
                }
                this.adView.show(this, this.adContainer, null);
                return;
            }
            hideAdContainer();
            if (this.adView != null) {
                this.adView.destroy(this.adContainer);
                this.adView = null;
            }
        } catch (Exception e) {
            // Any exception here is only reported as an analytics event with the theme mode, and
            // the banner state stays as it was.
            Analytics.logEvent("Theme_Exception", ThemeUtils.getThemeMode());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A finishing activity destroys the banner at stop; onDestroy then finds it null and only
        // clears the container reference.
        if (isFinishing() && this.adView != null) {
            this.adView.destroy(this.adContainer);
            this.adView = null;
        }
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Only this overload runs the lookup, so content set through other setContentView
        // overloads leaves the container null.
        ensureAdContainer();
    }
}
