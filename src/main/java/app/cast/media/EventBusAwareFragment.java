package app.cast.media;

import android.os.Bundle;

/**
 * Subclasses opt in by overriding isEventBusEnabled. The default of false skips both p and r.
 */
public class EventBusAwareFragment extends BlankFragment {

    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void c1(Bundle bundle) {
        super.c1(bundle);
        // p runs only when the subclass opts in and j reports false. h1 checks the same flag.
        if (!K9.c_2.c().j(this) && isEventBusEnabled()) {
            K9.c_2.c().p(this);
        }
    }


    @Override
    public void h1() {
        super.h1();
        if (K9.c_2.c().j(this) && isEventBusEnabled()) {
            K9.c_2.c().r(this);
        }
    }
}
