package com.torsavia.cast.xcast;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.discovery.DiscoveryManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.cast.callback.CastListener;
import com.torsavia.cast.xcast.service.BackgroundService;
import app.cast.devicelist.DeviceWindowFragment;
import app.cast.playback.MediaItem;
import app.cast.media.FileSelectFragment;
import app.cast.media.HomeFragment;
import app.cast.media.IptvListFragment;
import app.cast.media.LocalPermissionFragment;
import app.cast.media.LocalVideoFragment;
import app.cast.media.MirrorFragment;
import app.cast.media.NewUserFragment;
import app.cast.media.PhotoListFragment;
import app.iptv.IptvPlaylistFragment;
import app.iptv.SearchBarController;
import event.ConnectionEvent;
import event.ThemeChangedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a toolbar, a drawer and one container in which the home page and the pages it
 * opens are shown.
 */
public class MainActivity extends ThemedAdActivity {
    /** Asked before the activity's own back handling; true consumes the press. */
    public interface BackPressListener {
        boolean onBackPressed();
    }

    private final List<BackPressListener> backPressListeners = new ArrayList<>();
    private final List<CastListener> castListeners = new ArrayList<>();
    private ConnectableDevice pendingDevice;
    private final NavigationHelper navigationHelper = new NavigationHelper();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean homeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        toolbar.setNavigationOnClickListener(new MainMenuClickListener(this));
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        // The home page's first-run guide is queued while home shows and dropped when it gives way.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                if (f instanceof HomeFragment) ((HomeFragment) f).scheduleGuide();
            }

            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                if (f instanceof HomeFragment) ((HomeFragment) f).dismissGuide();
            }
        }, false);
        if (savedInstanceState == null) {
            showHome();
        }
        if (savedInstanceState == null && getIntent().getData() != null) {
            handler.post(new MainUriRunnable(this, getIntent().getData()));
        }
        // The local media server and the device search run in it.
        BackgroundService.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.post(new MainStartRunnable(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.post(new MainStopRunnable(this));
    }

    /** The drawer's entries open their screens; the drawer closes behind them. */
    private boolean onDrawerItemSelected(MenuItem item) {
        int id = item.getItemId();
        drawerLayout.closeDrawer(GravityCompat.START);
        if (id == R.id.nav_browser) {
            startActivity(new Intent(this, BrowserActivity.class));
        } else if (id == R.id.nav_history) {
            HistoryActivity.launch(this);
        } else if (id == R.id.nav_recent) {
            RecentVideoActivity.start4(this);
        } else if (id == R.id.nav_playlists) {
            startActivity(new Intent(this, PlayListActivity.class));
        } else if (id == R.id.nav_premium) {
            PremiumActivityNew.launch(this, "Drawer");
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.nav_help) {
            HelpActivity.launcher.startFaq(this);
        } else if (id == R.id.nav_files) {
            showFragment(new FileSelectFragment(), true, true);
        } else {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return true;
    }

    /** Shows the home page, the bottom of the page stack. */
    private void showHome() {
        showFragment(new HomeFragment(), false, false);
    }

    /**
     * Opens the page behind a home tile, named by the tile's view id. The Google Drive tile opens
     * My Drive in the browser, which shows its Drive hint there. Another id opens nothing.
     */
    public void openPage(int pageId) {
        if (pageId == ViewIds2.moreOrDriveEntry) {
            startActivity(new Intent(this, BrowserActivity.class).putExtra("extra_url", "https://drive.google.com/drive/u/0/mobile/my-drive"));
            return;
        }
        Fragment page = pageFor(pageId);
        if (page != null) {
            showFragment(page, true, true);
        }
    }

    private Fragment pageFor(int pageId) {
        if (pageId == ViewIds2.videoEntry) {
            return LocalPermissionFragment.hasVideoPermission(this) ? localMediaPage(1) : LocalPermissionFragment.newInstance(1);
        } else if (pageId == ViewIds2.audioEntry) {
            return LocalPermissionFragment.hasStoragePermission(this) ? localMediaPage(2) : LocalPermissionFragment.newInstance(2);
        } else if (pageId == ViewIds2.photoEntry) {
            return LocalPermissionFragment.hasImagePermission(this) ? localMediaPage(3) : LocalPermissionFragment.newInstance(3);
        } else if (pageId == ViewIds2.screenMirroring) {
            return new MirrorFragment();
        } else if (pageId == ViewIds2.iptvEntry) {
            return new IptvListFragment();
        }
        return null;
    }

    /** The list page of a permission mode: 1 videos, 2 music, anything else photos. */
    private static Fragment localMediaPage(int permissionMode) {
        return permissionMode == 1 ? new LocalVideoFragment() : permissionMode == 2 ? new NewUserFragment() : new PhotoListFragment();
    }

    /** The media permission page hands over here once the permission for its mode is granted. */
    public void showLocalMedia(int permissionMode) {
        getSupportFragmentManager().popBackStack();
        showFragment(localMediaPage(permissionMode), true, true);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void setHomeMode(boolean home) {
        homeMode = home;
        setMenuIndicator(home);
    }

    public boolean isHomeMode() {
        return homeMode;
    }

    public void setMenuIndicator(boolean menu) {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(menu);
        }
    }

    public void setDrawerEnabled(boolean enabled) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void showBackButton(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setMenuIndicator(!show);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setToolbarColor(int color) {
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
    }

    public void applyThemeColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void addBackPressListener(BackPressListener listener) {
        backPressListeners.add(listener);
    }

    public void removeBackPressListener(BackPressListener listener) {
        backPressListeners.remove(listener);
    }

    public void openFragment(Fragment fragment, boolean addToBackStack) {
        showFragment(fragment, addToBackStack, true);
    }

    public void openFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        showFragment(fragment, addToBackStack, animate);
    }

    /** Lays the fragment over the current page instead of replacing it. */
    public void addFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.add(R.id.fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The main screen has no tab bar: a tab id opens the page of the same name. */
    public void selectTab(int tabId) {
        openPage(tabId == R.id.nav_screen_mirroring ? ViewIds2.screenMirroring : tabId);
    }

    /** Called before the system's cast settings open; the device picker is closed by then. */
    public void prepareSystemCast() {
        pendingDevice = null;
    }

    /** The toolbar's cast button: opens the device picker. */
    public static void handleCastMenuClick(MainActivity activity, View view) {
        activity.showDeviceList();
    }

    /** The toolbar's navigation button: the drawer on the home page, back on the others. */
    public static void handleMenuClick(MainActivity activity, View view) {
        if (activity.drawerToggle.isDrawerIndicatorEnabled()) {
            activity.openDrawer();
        } else {
            activity.onBackPressed();
        }
    }

    /** The screen is in front: the device search runs. */
    public static void handleStart(MainActivity activity) {
        DiscoveryManager manager = DiscoveryManager.getInstance();
        if (manager != null) {
            manager.start();
        }
    }

    public static void handleStop(MainActivity activity) {
        DiscoveryManager manager = DiscoveryManager.getInstance();
        if (manager != null) {
            manager.stop();
        }
    }

    /** A web link handed to the app opens in the browser. */
    public static void handleUri(MainActivity activity, Uri uri) {
        if (uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            activity.startActivity(new Intent(activity, BrowserActivity.class).putExtra("extra_url", uri.toString()));
        }
    }

    /** The device picker casts the given item once a device is chosen. */
    public static Object onDeviceSelected(MediaItem item, DeviceWindowFragment fragment) {
        fragment.setDeviceListener(item);
        return Unit.INSTANCE;
    }

    public void addCastListener(CastListener listener) {
        if (!castListeners.contains(listener)) {
            castListeners.add(listener);
        }
    }

    public void removeCastListener(CastListener listener) {
        castListeners.remove(listener);
    }

    public void addListener(CastListener listener) {
        addCastListener(listener);
    }

    public void removeListener(CastListener listener) {
        removeCastListener(listener);
    }

    /** The IPTV page's form of showDeviceList(null): opens the device picker. */
    public void setPendingDevice(ConnectableDevice device) {
        pendingDevice = device;
        showDeviceList();
    }

    /** Opens the device picker; the page that asked plays its item once a device is ready. */
    public void showDeviceList() {
        DeviceWindowFragment.showFragmentDefault(this, getSupportFragmentManager());
    }

    /** With an item, the picker is told what to cast once a device is chosen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void showDeviceList(Object pending) {
        if (pending instanceof MediaItem) {
            DeviceWindowFragment.showFragmentIfNeeded(this, getSupportFragmentManager(), (Function1) new ControllerMapper((MediaItem) pending));
        } else {
            showDeviceList();
        }
    }

    public void showDeviceSearch() {
        showDeviceList();
    }

    /** The search bar over the page; the IPTV list filters its channels through it. */
    public final class NavigationHelper {
        private SearchBarController searchBar;

        public void addListener(IptvPlaylistFragment fragment) {
            if (searchBar == null) {
                searchBar = new SearchBarController(findViewById(R.id.main_search_bar));
            }
            searchBar.attach(fragment);
        }

        public void pause() {
            if (searchBar != null) {
                searchBar.detach();
            }
        }
    }

    public NavigationHelper getNavigationHelper() {
        return navigationHelper;
    }

    /** A page that waits for a device to connect is told when it is ready, like a cast listener. */
    public void setFragmentCallback(CastListener callback) {
        addCastListener(callback);
    }

    public void clearFragmentCallback(CastListener callback) {
        removeCastListener(callback);
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    /** Tells the pages that listen whether the device they wait for is ready. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionEvent(ConnectionEvent event) {
        for (CastListener listener : new ArrayList<>(castListeners)) {
            if (event.status == ConnectionEvent.Status.SUCCESS) {
                pendingDevice = event.device == null ? pendingDevice : event.device.getDevice();
                listener.onDeviceReady(pendingDevice);
            } else {
                listener.onConnectionFailed();
            }
        }
    }

    /** The settings changed the theme: the screen comes back under it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChanged(ThemeChangedEvent event) {
        recreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.menu_cast).getActionView().setOnClickListener(new MainClickListener2(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && drawerToggle != null && !drawerToggle.isDrawerIndicatorEnabled()) {
            onBackPressed();
            return true;
        }
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.menu_premium || item.getItemId() == R.id.menu_upgrade) {
            PremiumActivityNew.launch(this, "Toolbar");
        } else if (item.getItemId() == R.id.menu_help) {
            HelpActivity.launcher.startFaq(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        for (BackPressListener listener : new ArrayList<>(backPressListeners)) {
            if (listener.onBackPressed()) {
                return;
            }
        }
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return;
        }
        super.onBackPressed();
    }
}
