package com.torsavia.cast.xcast;

import app.function.OnPageChangeListener;

public final class PremiumIntegerForwarder implements OnPageChangeListener {
    public final PremiumActivityNew activity;

    public PremiumIntegerForwarder(PremiumActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final Object onPageSelected(Object arg) {
        return PremiumActivityNew.onPagerPageSelected(activity, (Integer) arg);
    }
}
