// Stand-in for com.google.android.gms.internal.ads.yA0 (Google Mobile Ads SDK internal Provider; ad SDK not used here).
package com.google.android.gms.internal.ads;

public interface yA0 {
    Object z();
}
