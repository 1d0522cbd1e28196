/*
 * NewUserFragment that posts a TitleRestoreEvent to the default EventBus after each view teardown.
 */
package app.cast.media;

import event.TitleRestoreEvent;
import org.greenrobot.eventbus.EventBus;

public class TitleEventFragment extends NewUserFragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new TitleRestoreEvent());
    }
}
