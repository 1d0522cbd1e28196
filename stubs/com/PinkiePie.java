// Stand-in for com.PinkiePie, the no-op hook that replaced the ad SDK's view-attaching and ad-loading calls; it does nothing.
package com;

public final class PinkiePie {
    private PinkiePie() {
    }

    public static void DianePie() {
    }
}
