/*
 * LocalVideoFragment variant that posts TitleRestoreEvent after its view is destroyed, so
 * subscribers restore their titles.
 */
package app.cast.media;

import event.TitleRestoreEvent;
import org.greenrobot.eventbus.EventBus;

public final class LocalMediaFragment extends LocalVideoFragment
{
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().post(new TitleRestoreEvent());
    }
}
