/*
 * Builds the mirror landing screen and keeps it in step with the cast connection state. updateUi
 * reads CastManager.isConnected() for each bound view and runs once when the view is created and
 * again on every ConnectionEvent while the view exists. The buttons open the device picker dialog,
 * the photo/audio or local video page in MainActivity, or the browser activity. Each button logs a
 * "Click_Mirror" event, plus a "Click_NewUserSubpage" event for users treated as new.
 */
package app.cast.media;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.Analytics;
import analytics.AnalyticsTracker;
import app.binding.MirrorBinding;
import app.cast.devicelist.DeviceWindowFragment;
import app.cast.playback.CastManager;
import app.concurrent.PrefStore;
import event.ConnectionEvent;
import theme.ThemeUtils;

import com.torsavia.cast.xcast.BrowserActivity;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ThemeAttrIds;
import com.torsavia.cast.xcast.ViewIds2;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class MirrorFragment2 extends ToolbarFragment {
    /**
     * Set in onCreateView. Every use is null-checked, so updateUi and onViewCreated do nothing
     * without a view.
     */
    private MirrorBinding binding;

    /**
     * Each block re-reads this.binding and skips its view when the binding or the view is null, so
     * a layout without a given view still updates the rest.
     */
    private final void updateUi() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            // The icon is resolved from a theme attribute and needs a context, so it is skipped
            // while detached. The text and visibility updates below still run.
            int iconRes = ThemeUtils.getAttrResId(activity, CastManager.getInstance().isConnected() ? ThemeAttrIds.connectIconActive : ThemeAttrIds.connectIconIdle);
            MirrorBinding iconBinding = this.binding;
            if (iconBinding != null) {
                ImageView statusIcon = iconBinding.statusIcon;
                if (statusIcon != null) {
                    statusIcon.setImageResource(iconRes);
                }
            }
        }
        MirrorBinding titleBinding = this.binding;
        if (titleBinding != null) {
            TextView statusTitle = titleBinding.statusTitle;
            if (statusTitle != null) {
                // getString uses the fragment's resources, so this line requires the fragment to
                // be attached.
                statusTitle.setText(getString(CastManager.getInstance().isConnected() ? StringIds.mirrorTitleConnected : StringIds.mirrorTitleIdle));
            }
        }
        MirrorBinding labelBinding = this.binding;
        if (labelBinding != null) {
            TextView connectLabel = labelBinding.connectLabel;
            if (connectLabel != null) {
                // setText is given the string resource id directly, and TextView resolves it.
                connectLabel.setText(CastManager.getInstance().isConnected() ? StringIds.connectLabelConnected : StringIds.connectLabelIdle);
            }
        }
        MirrorBinding idleIconBinding = this.binding;
        if (idleIconBinding != null) {
            ImageView idleIcon = idleIconBinding.idleIcon;
            if (idleIcon != null) {
                // The idle icon shows only while disconnected.
                idleIcon.setVisibility(CastManager.getInstance().isConnected() ? View.GONE : View.VISIBLE);
            }
        }
        MirrorBinding indicatorBinding = this.binding;
        if (indicatorBinding != null) {
            View connectedIndicator = indicatorBinding.connectedIndicator;
            if (connectedIndicator != null) {
                // The connected indicator is the opposite of the idle icon: it is visible only
                // while connected.
                connectedIndicator.setVisibility(CastManager.getInstance().isConnected() ? View.VISIBLE : View.GONE);
            }
        }
        MirrorBinding buttonBinding = this.binding;
        if (buttonBinding != null) {
            View connectButton = buttonBinding.connectButton;
            if (connectButton != null) {
                // The connect button shows only while disconnected. Once connected, the device
                // list is not offered from here.
                connectButton.setVisibility(CastManager.getInstance().isConnected() ? View.GONE : View.VISIBLE);
            }
        }
        // The companion views follow the connect button's visibility
        MirrorBinding extraBinding = this.binding;
        if (extraBinding != null) {
            View connectExtra = extraBinding.connectExtra;
            if (connectExtra != null) {
                connectExtra.setVisibility(extraBinding.connectButton.getVisibility());
            }
        }
        MirrorBinding footerBinding = this.binding;
        if (footerBinding != null) {
            View connectFooter = footerBinding.connectFooter;
            if (connectFooter != null) {
                connectFooter.setVisibility(footerBinding.connectButton.getVisibility());
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        MirrorBinding connectBinding = binding;

        View connectButton = connectBinding != null ? connectBinding.connectButton : null;
        if (connectButton != null) {
            // The connect button's lambda goes to handleConnectToDevice. The other three buttons
            // get listener objects built with this fragment.
            connectButton.setOnClickListener(clicked -> MirrorFragment2.handleConnectToDevice(this, clicked));
        }
        MirrorBinding photoBinding = binding;
        if ((photoBinding != null ? photoBinding.photoAudioButton : null) != null) {
            photoBinding.photoAudioButton.setOnClickListener(new ThirdClickListener(this));
        }
        MirrorBinding onlineBinding = binding;
        if ((onlineBinding != null ? onlineBinding.onlineVideoButton : null) != null) {
            onlineBinding.onlineVideoButton.setOnClickListener(new SecondClickListener(this));
        }
        MirrorBinding localBinding = binding;
        if ((localBinding != null ? localBinding.localVideoButton : null) != null) {
            localBinding.localVideoButton.setOnClickListener(new FirstClickListener(this));
        }
        MirrorBinding labelBinding = binding;
        // The local video button is used as a TextView here so its text paint can be changed.
        TextView localVideoLabel = labelBinding != null ? labelBinding.localVideoButton : null;
        if (localVideoLabel != null) {
            Paint paint = localVideoLabel.getPaint();
            if (paint != null) {
                // setFlags replaces the paint's whole flag set, so any flag not included in 9 is
                // cleared.
                paint.setFlags(9);
            }
        }
        updateUi();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        MirrorBinding inflated = MirrorBinding.inflate(inflater, viewGroup, false);
        binding = inflated;

        // register runs only when isRegistered reports false. onDestroyView reverses it under the
        // opposite check, which keeps the two calls paired.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (inflated != null) {
            return inflated.getRoot();
        }
        return null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it touches views. The event's content is not read; the state
     * comes from CastManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onConnectionEvent(ConnectionEvent connectionEvent) {
        updateUi();
    }

    /**
     * Opens the device picker when an activity is attached. The analytics events are logged even
     * when no picker could be shown.
     */
    private static final void handleConnectToDevice(MirrorFragment2 mirrorFragment2, View view) {
        androidx.fragment.app.FragmentActivity activity = mirrorFragment2.getActivity();

        if (activity != null) {
            androidx.fragment.app.FragmentManager supportFragmentManager = activity.getSupportFragmentManager();

            if (supportFragmentManager != null) {
                DeviceWindowFragment.showFragmentDefault(mirrorFragment2.getContext(), supportFragmentManager);
            }
        }
        Analytics.logEvent("Click_Mirror", "ConnectToDevice");

        // New users are judged here by AnalyticsTracker.isOldUser, while the other handlers check
        // for the "req_count" preference.
        if (!AnalyticsTracker.getInstance().isOldUser()) {
            Analytics.logEvent("Click_NewUserSubpage", "ConnectToDevice");
        }
    }

    /**
     * Public static entry points for the three page buttons, each delegating to its private
     * handler.
     */
    public static final void onPhotoAudioClick(final MirrorFragment2 mirrorFragment2, final View view) {
        handlePhotoAudio(mirrorFragment2, view);
    }

    public static final void onOnlineVideoClick(final MirrorFragment2 mirrorFragment2, final View view) {
        handleOnlineVideo(mirrorFragment2, view);
    }

    public static final void onLocalVideoClick(final MirrorFragment2 mirrorFragment2, final View view) {
        handleLocalVideo(mirrorFragment2, view);
    }

    private static final void handlePhotoAudio(final MirrorFragment2 mirrorFragment2, final View view) {
        // A missing "req_count" preference counts the user as new and adds the sub-page event.
        if (!PrefStore.contains("req_count")) {
            Analytics.logEvent("Click_NewUserSubpage", "Photo&Audio");
        }
        Analytics.logEvent("Click_Mirror", "Photo&Audio");
        // Casts the host to MainActivity, so a different host activity makes this throw
        // ClassCastException. A detached fragment skips the page switch.
        MainActivity mainActivity = (MainActivity) mirrorFragment2.getActivity();

        if (mainActivity != null) {
            mainActivity.openPage(ViewIds2.photoEntry);
        }
    }

    private static final void handleOnlineVideo(final MirrorFragment2 mirrorFragment2, final View view) {
        if (!PrefStore.contains("req_count")) {
            Analytics.logEvent("Click_NewUserSubpage", "OnlineVideo");
        }
        Analytics.logEvent("Click_Mirror", "OnlineVideo");
        // "exitToMain" is set to true for BrowserActivity. The intent's context comes from the
        // clicked view, not the fragment.
        final Intent intent = new Intent(view.getContext(), BrowserActivity.class).putExtra("exitToMain", true);
        mirrorFragment2.startActivity(intent);
    }

    /**
     * Switches the page before logging, unlike the photo/audio handler, which logs first.
     */
    private static final void handleLocalVideo(final MirrorFragment2 mirrorFragment2, final View view) {
        final MainActivity mainActivity = (MainActivity) mirrorFragment2.getActivity();
        if (mainActivity != null) {
            mainActivity.openPage(ViewIds2.videoEntry);
        }
        // The new-user check is read once and reused after the main event is logged.
        final boolean hasReqCount = PrefStore.contains("req_count");
        Analytics.logEvent("Click_Mirror", "LocalVideo");

        if (!hasReqCount) {
            Analytics.logEvent("Click_NewUserSubpage", "LocalVideo");
        }
    }
}
