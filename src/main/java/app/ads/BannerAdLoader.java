/*
 * Each loader owns one BannerAd. load finds the hosting Activity by unwrapping the context and
 * shows the banner in the given container, and destroy releases it from that container. load does
 * nothing when no Activity is found or the container is null.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import banner.BannerAd;

/**
 * Loads a banner into a container through the ad SDK and destroys it with the container.
 */
public final class BannerAdLoader {
    private final BannerAd bannerAd = new BannerAd();

    public void load(Context context, ViewGroup container, BannerAd.Listener listener) {
        Activity activity = findActivity(context);
        if (activity == null || container == null) {
            return;
        }
        bannerAd.show(activity, container, listener);
    }

    public void destroy(ViewGroup container) {
        bannerAd.destroy(container);
    }

    private static Activity findActivity(Context context) {
        // Peels ContextWrapper layers until an Activity appears. A context that is no wrapper,
        // such as an application context's base, ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
