package app.cast.media;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses opt in by overriding isEventBusEnabled. The default of false skips both p and r.
 */
public class EventBusAwareFragment extends BlankFragment {

    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // register runs only when the subclass opts in and is not registered yet. onDestroy checks
        // the same flag.
        if (!EventBus.getDefault().isRegistered(this) && isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this) && isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
