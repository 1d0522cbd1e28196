/*
 * PhotoListFragment variant that posts a TitleRestoreEvent on the default EventBus once its view
 * has been torn down.
 */
package app.cast.media;

import event.TitleRestoreEvent;
import org.greenrobot.eventbus.EventBus;

public class EventPostingFragment extends PhotoListFragment {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new TitleRestoreEvent());
    }
}
