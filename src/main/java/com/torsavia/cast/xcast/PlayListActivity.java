/*
 * Shows the playlist screen and ties it to the cast session. onCreate places the playlist
 * fragment, adds the mini player when a session is already active, and registers with CastManager
 * and EventBus; onRelease undoes both registrations. Playback callbacks add the mini player on
 * playing and remove it on stop. launchControl opens ControlActivity at once when the session is
 * ready. Otherwise it parks the media, playlist entry and seek flag and shows the device dialog,
 * and a later successful ConnectionEvent replays them. The toolbar cast icon is redrawn from
 * session readiness, Wi-Fi state and the discovered devices.
 */
package com.torsavia.cast.xcast;

import app.cast.devicelist.DeviceWindowFragment;
import app.cast.devicelist.PlaylistItem;
import app.cast.devicelist.PlaylistManager2;
import app.cast.media.MiniPlayerFragment;
import app.cast.media.PlaylistFragment;
import app.cast.playback.CastManager;
import app.cast.playback.PlaybackListener;
import app.concurrent.ScreenUtils;
import app.concurrent.WifiUtil;

import app.cast.playback.MediaItem;
import app.media.PlayListManager;

import event.ConnectionEvent;
import event.DeviceFoundEvent;
import event.PlaylistRefreshEvent;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torsavia.cast.core.discovery.DiscoveryManager;

import theme.ThemeUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayListActivity extends ThemedAdActivity implements PlaybackListener {

    /**
     * These three are held between launchControl and a successful connection. pendingData alone
     * triggers the replay, and all three are reset once ControlActivity starts.
     */
    private MediaItem pendingData;
    private boolean pendingSeek;
    private PlaylistItem pendingSession;
    /**
     * Last seen emptiness of the discovered device list, so device events rebuild the menu only
     * when it flips.
     */
    private boolean noDevicesFound;

    /**
     * Static entry for listeners outside the class; any tap on the control button opens the
     * connect dialog.
     */
    public static void onToggleClick(PlayListActivity activity, View view) {
        activity.onControlButtonClick(view);
    }

    private ImageView findMenuIcon(MenuItem item) {
        return item.getActionView().findViewById(ViewIds2.idLowerT0);
    }

    private void onControlButtonClick(View view) {
        showConnectDialog();
    }

    private void removeControlFragment() {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        Fragment frag = fm.findFragmentByTag("control");
        if (frag == null) {
            return;
        }
        // commitAllowingStateLoss lets the transaction run after the state has been saved instead
        // of throwing.
        fm.beginTransaction().remove(frag).commitAllowingStateLoss();
    }

    private void showConnectDialog() {
        // A connected session gets the device window itself; otherwise the no-data variant is
        // shown through this activity's fragment manager.
        if (CastManager.getInstance().isConnected()) {
            DeviceWindowFragment.Companion.show(this);
        } else {
            DeviceWindowFragment.showFragmentNoData(this, getSupportFragmentManager());
        }
    }

    private void addControlFragment() {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        // The control tag prevents a second mini player when both onCreate and onPlaying add one.
        if (fm.findFragmentByTag("control") != null) {
            return;
        }
        Fragment f = new MiniPlayerFragment();
        fm.beginTransaction().replace(ViewIds2.idM0, f, "control").commitAllowingStateLoss();
    }

    @Override
    public void onPlaying() {
        // Callbacks can arrive while the activity is closing, and fragment work is skipped then;
        // onStopped guards the same way.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        addControlFragment();
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError2() {
    }

    @Override
    public void onStopped() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        removeControlFragment();
    }

    @Override
    public void onFinished() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds2.resLowerG);
        ScreenUtils.prepareWindow(getWindow());
        ScreenUtils.applyDarkMode(ThemeUtils.isDarkTheme(), getWindow());

        setSupportActionBar((Toolbar) findViewById(ViewIds2.idW6));
        getWindow().setBackgroundDrawable(new ColorDrawable(ThemeUtils.isDarkTheme() ? 0xFF000000 : 0xFFFFFFFF));

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(
                    getResources(), DrawableIds.drawableLowerX, getTheme());
            if (drawable != null) {
                drawable.setTint(ThemeUtils.resolveColor(this, ThemeAttrIds.themeAttrF));
                actionBar.setHomeAsUpIndicator(drawable);
            }
        }
        setTitle(StringIds.resIdLowerE2);

        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds2.idLowerC2, new PlaylistFragment())
                .commitAllowingStateLoss();

        // This covers a session that is already active when the screen opens.
        if (CastManager.getInstance().isActive()) {
            addControlFragment();
        }
        CastManager.getInstance().addStateListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceIdGroupA.resourceIdJ, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe
    public void onDeviceFoundEvent(DeviceFoundEvent event) {
        boolean empty = DiscoveryManager.getInstance().getAvailableDevices().isEmpty();
        // For example, with noDevicesFound false and the list now empty, the menu is invalidated
        // and the flag becomes true. Later empty results do nothing until a device appears.
        if (noDevicesFound != empty) {
            invalidateOptionsMenu();
            noDevicesFound = empty;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The item still falls through to super, which returns its own result.
            onBackPressed();
        } else if (item.getItemId() == ViewIds2.idLowerQ0) {
            showConnectDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The playlist is saved each time the screen leaves the foreground.
        PlayListManager.getInstance().save();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(ViewIds2.idLowerQ0);
        if (item != null) {
            // The icon is picked in this order: drawableLowerZ when the session is ready.
            // Otherwise resourceIdC without Wi-Fi, the animated drawableLowerH when no device has
            // been found, and drawableLowerY in all other cases.
            ImageView iv = findMenuIcon(item);
            if (iv != null) {
                Drawable drawable = iv.getDrawable();
                // Any animation from the previous pass is stopped before the image may be
                // replaced.
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }

                // A fresh listener is attached on every menu preparation, because the custom
                // action view takes its own clicks.
                iv.setOnClickListener(new PlayListClickListener(this));

                if (!CastManager.getInstance().isReady()) {
                    if (!WifiUtil.isWifiConnected(this)) {
                        iv.setImageResource(ResourceIdGroupB.resourceIdC);
                    } else {
                        if (DiscoveryManager.getInstance().getAvailableDevices().isEmpty()) {
                            iv.setImageResource(DrawableIds.drawableLowerH);
                            Drawable d = iv.getDrawable();
                            if (d instanceof AnimationDrawable) {
                                ((AnimationDrawable) d).start();
                            }
                        } else {
                            iv.setImageResource(DrawableIds.drawableLowerY);
                        }
                    }
                } else {
                    iv.setImageResource(DrawableIds.drawableLowerZ);
                }

                // Syncing the flag here stops onDeviceFoundEvent from invalidating again for a
                // state already drawn.
                noDevicesFound = DiscoveryManager.getInstance().getAvailableDevices().isEmpty();
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveConnectionEvent(ConnectionEvent event) {
        invalidateOptionsMenu();
        // Every connection event redraws the icon, but only success with parked media continues
        // the launch. A failed connection keeps the pending values for the next success.
        if (event.status == ConnectionEvent.Status.SUCCESS && pendingData != null) {
            EventBus.getDefault().post(new PlaylistRefreshEvent());

            // If no entry was parked, the current PlaylistManager2 contents are kept as they are.
            if (pendingSession != null) {
                PlaylistManager2.getInstance().clear();
                PlaylistManager2.getInstance().add(pendingSession.getItems());
                pendingSession = null;
            }
            startActivity(new Intent(this, ControlActivity.class)
                    .putExtra("data", pendingData)
                    .putExtra("_seek", pendingSeek));
            // Clearing here stops a later reconnect from opening ControlActivity a second time.
            pendingData = null;
            pendingSeek = false;
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        CastManager.getInstance().removeStateListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * start travels as the _seek extra, on both the immediate path and the deferred one.
     */
    public void launchControl(PlaylistItem item, MediaItem media, boolean start) {
        if (!CastManager.getInstance().isReady()) {
            this.pendingData = media;
            this.pendingSession = item;
            this.pendingSeek = start;
            showConnectDialog();
        } else {
            // The queue is replaced with the entry's items before ControlActivity opens, the same
            // step the replay path performs.
            PlaylistManager2.getInstance().clear();
            PlaylistManager2.getInstance().add(item.getItems());
            startActivity(new Intent(this, ControlActivity.class)
                    .putExtra("data", media)
                    .putExtra("_seek", start));
        }
    }
}
