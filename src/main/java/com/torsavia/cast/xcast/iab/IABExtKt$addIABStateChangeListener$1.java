/*
 * Lifecycle observer that, when its owner is destroyed, calls removeListener on the stored
 * BillingManager and unregisters itself. manager must be set before onDestroy runs.
 */
package com.torsavia.cast.xcast.iab;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class IABExtKt$addIABStateChangeListener$1 implements DefaultLifecycleObserver {
    BillingManager manager;

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onDestroy(LifecycleOwner owner) {
        this.manager.removeListener(null);
        owner.getLifecycle().removeObserver(this);
    }
}
