// Stand-in for com.google.android.gms.internal.ads.oA0 (Google Mobile Ads SDK internal Factory, a Provider; ad SDK not used here).
package com.google.android.gms.internal.ads;

public interface oA0 extends yA0 {
}
