/*
 * Relays pager page selections to PremiumActivityNew.onPagerPageSelected for the activity it
 * holds, boxing the selected index as an Integer.
 */
package com.torsavia.cast.xcast;

import callback.OnPageChangeListener;

public final class PremiumIntegerForwarder implements OnPageChangeListener {
    public final PremiumActivityNew activity;

    public PremiumIntegerForwarder(PremiumActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int arg) {
        PremiumActivityNew.onPagerPageSelected(activity, (Integer) arg);
    }
}
