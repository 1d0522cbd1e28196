/*
 * Shows whether the TV's browser is connected. The text starts at the connected string, then each
 * ConnectedEvent delivered on the main thread switches it between the connected and disconnected
 * strings. The EventBus subscription is held only from onViewCreated to onDestroyView, which is
 * also the span in which statusView is set.
 */
package browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torsavia.cast.xcast.R;

import event.ConnectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shown by BrowserConnectActivity once the TV's browser has connected; it follows ConnectedEvent
 * to say whether the TV's browser is still there.
 */
public class ConnectedFragment extends Fragment {
    private TextView statusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.browsercast_connected, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusView = view.findViewById(R.id.browsercast_status);
        statusView.setText(R.string.browsercast_connected);
        // Paired with the unregister in onDestroyView; registering the same object twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        statusView = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionChanged(ConnectedEvent event) {
        // Null once the view is destroyed; this guards against an event already queued for the
        // main thread.
        if (statusView != null) {
            statusView.setText(event.connected ? R.string.browsercast_connected : R.string.browsercast_disconnected);
        }
    }
}
