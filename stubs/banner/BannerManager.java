// Stand-in for banner.BannerManager (ad SDK banner bookkeeping; not available here): no banner is ever shown, so no container is current.
package banner;

import android.view.ViewGroup;

public final class BannerManager {
    private static final BannerManager INSTANCE = new BannerManager();
    private ViewGroup currentContainer;

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        return INSTANCE;
    }

    public ViewGroup getCurrentContainer() {
        return currentContainer;
    }

    void setCurrentContainer(ViewGroup container) {
        this.currentContainer = container;
    }
}
