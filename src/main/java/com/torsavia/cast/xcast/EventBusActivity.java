package com.torsavia.cast.xcast;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Subclasses opt in by overriding needEventBus; with the default false, onCreate and onDestroy
 * skip both calls.
 */
public abstract class EventBusActivity extends AppCompatActivity {
    public boolean needEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The j check keeps p from running twice for one instance, and onDestroy calls r only
        // while j holds.
        if (needEventBus() && !K9.c_2.c().j(this)) {
            K9.c_2.c().p(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (needEventBus() && K9.c_2.c().j(this)) {
            K9.c_2.c().r(this);
        }
    }
}
