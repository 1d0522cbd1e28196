/*
 * Base fragment that finds a banner container in the view and fills it with a BannerAdLoader on
 * resume. The container is hidden and left empty whenever shouldShowAds() is true, that is when
 * FeatureFlags.isFree() is false. The container and loader live only as long as the view:
 * onDestroyView destroys the loader and drops both references.
 */
package app.cast.media;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torsavia.cast.xcast.ViewIds2;

import app.ads.BannerAdCache;
import app.ads.BannerAdLoader;
import app.concurrent.FeatureFlags;

public abstract class AdFragment extends ToolbarFragment {
    /**
     * Bound once per view; null between onDestroyView and the next onViewCreated.
     */
    private ViewGroup adContainer;
    /**
     * Created lazily on the first resume that loads a banner.
     */
    private BannerAdLoader adHelper;

    private boolean shouldShowAds() {
        return !FeatureFlags.isFree();
    }

    /**
     * Returns early if a container is already bound, so a repeated call keeps the first lookup.
     */
    private void bindAdContainer(View view) {
        if (adContainer != null) {
            return;
        }
        adContainer = view.findViewById(ViewIds2.adContainer);
        if (shouldShowAds()) {
            hideAdContainer();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindAdContainer(view);
    }

    protected void hideAdContainer() {
        ViewGroup container = adContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adHelper != null) {
            adHelper.destroy(adContainer);
            adHelper = null;
        }
        // Clearing the container lets bindAdContainer look it up again for the next view.
        adContainer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // No banner without a bound container, and none while shouldShowAds() is true.
            if (adContainer == null || shouldShowAds()) {
                return;
            }
            if (adHelper == null) { adHelper = new BannerAdLoader(); }
            // Skip loading when the shared banner already sits in this container.
            if (adContainer != BannerAdCache.getInstance().getContainer()) {
                adHelper.load(getContext(), adContainer, null);
            }
        } catch (Exception e) {
            // A failed load is only printed, so ad errors never stop the resume.
            e.printStackTrace();
        }
    }
}
