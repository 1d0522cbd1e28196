/*
 * Builds the screen-mirroring page: a ViewPager with CastOptionsFragment at position 0 and
 * MirrorFragment2 at position 1, linked to a TabLayout whose selected tab is drawn bold and logged
 * to Analytics. The page opens on tab 1 when CastManager reports a connection. The fragment
 * registers with MainActivity as a back-press listener in onCreate and unregisters in onDestroy,
 * where it also detaches the tab listener. On resume it can show a one-time overlay over the whole
 * window, with its label lined up with tab 1 by TabAlignRunnable; a tap on the overlay or a back
 * press removes it.
 */
package app.cast.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torsavia.cast.xcast.HelpActivity;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import app.ads.AdHelper;
import analytics.Analytics;
import analytics.AnalyticsTracker;
import app.binding.IconLabelBinding;
import app.cast.playback.CastManager;
import app.cast.session.SessionManager;
import app.concurrent.PrefStore;

import java.util.ArrayList;
import java.util.List;

public class MirrorFragment extends BaseMainFragment implements View.OnClickListener, MainActivity.BackPressListener {
    private boolean coverPending;
    private View overlayView;

    private TabLayout tabLayout;

    @Override
    protected int getLayoutResId() {
        return LayoutIds2.mirrorLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Set before super.onViewCreated, so the flag is already in place when the base class sets
        // up the view.
        setPageEnabled(true);
        super.onViewCreated(view, bundle);
        setHasOptionsMenu(true);
        setTitleRes(StringIds.mirrorTitle);
        ViewPager viewPager = view.findViewById(ViewIds2.viewPager);
        viewPager.setAdapter(new MirrorPagerAdapter(getChildFragmentManager(), this));
        tabLayout = view.findViewById(ViewIds2.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // The bold typeface here is applied by hand because tabListener is only added at the end,
        // so the starting selection, including setCurrentItem(1), never reaches it.
        if (CastManager.getInstance().isConnected()) {
            viewPager.setCurrentItem(1);
            applyTabTypeface(tabLayout.getTabAt(1).view, true);
        } else {
            applyTabTypeface(tabLayout.getTabAt(0).view, true);
        }
        // Logs the starting tab once; later changes are logged from onTabSelected only, never on
        // reselect.
        trackSelectedTab();
        // Reselect re-applies bold, and unselect puts the previous tab back to the default
        // typeface.
        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                applyTabTypeface(tab.view, true);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                applyTabTypeface(tab.view, true);
                trackSelectedTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                applyTabTypeface(tab.view, false);
            }
        };
        tabLayout.addOnTabSelectedListener(this.tabListener);
    }

    /**
     * Kept in a field so onDestroy can remove the same instance from tabLayout.
     */
    private TabLayout.OnTabSelectedListener tabListener;

    @Override
    public void onClick(View view) {
        if (!isViewActive()) {
            return;
        }
        if (view.getId() != ViewIds2.actionButton) {
            view.getId();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Help follows the selected tab: position 0 opens the mirror help, any other position the
        // cast help. Nothing is launched without a context, and the item is always passed on to
        // super.
        if (menuItem.getItemId() == ViewIds2.menuHelp) {
            Context context = getContext();
            if (context != null) {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    HelpActivity.Launcher.showMirrorHelp(context);
                } else {
                    HelpActivity.Launcher.showCastHelp(context);
                }
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Only arms the cover overlay; onResume decides whether it is shown.
     */
    public void setCoverPending(boolean pending) {
        this.coverPending = pending;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs on every menu preparation. findItem results are used without null checks, so the
        // menu must contain all four ids.
        menu.findItem(ViewIds2.mirrorHiddenItem).setVisible(false);
        menu.findItem(ViewIds2.mirrorHiddenAction).setVisible(false);
        menu.findItem(ViewIds2.mirrorHiddenOption).setVisible(false);
        menu.findItem(ViewIds2.menuHelp).setVisible(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Clears the SessionManager singleton each time this fragment is created.
        SessionManager.getInstance().clear();
        FragmentActivity activity = getActivity();
        // Only a MainActivity host gets the back-press registration; onDestroy undoes it with the
        // same type check.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).addBackPressListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).removeBackPressListener(this);
        }
        // The interstitial is requested only while the host activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            AdHelper.showInterstitial(getActivity(), true, null);
        }
        // tabLayout is still null when the view was never created, and the check avoids a
        // NullPointerException then.
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any stored "req_count" entry, whatever its value, blocks the overlay.
        boolean hasRequests = PrefStore.contains("req_count");
        // Three conditions must hold: setCoverPending(true) was called, "cover_showed" is not yet
        // true, and no "req_count" key exists. The pending flag and the stored flag are both set
        // before showing, so later resumes skip the overlay.
        if (coverPending && !PrefStore.getBoolean("cover_showed", false) && !hasRequests) {
            coverPending = false;
            PrefStore.putBoolean("cover_showed", true);
            showCoverOverlay();
        }
        // Logs a page view labelled by the current connection state on every resume.
        AnalyticsTracker.getInstance().trackPageView("NewUserSubpagePV", CastManager.getInstance().isConnected() ? "ScreenMirroringConnectPV" : "ScreenMirroringDisconnectPV");
    }

    private void showCoverOverlay() {
        // Does nothing without an activity or when the decor view is not a ViewGroup.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            IconLabelBinding binding = IconLabelBinding.inflate(LayoutInflater.from(activity));
            RelativeLayout root = binding.getRoot();
            // A tap anywhere on the overlay root removes it through OverlayDismissListener.
            root.setOnClickListener(new OverlayDismissListener(root));
            // Kept so onBackPressed can find and remove the same overlay.
            overlayView = root;
            ((ViewGroup) decorView).addView(root);

            // The label is aligned to tab 1; posting defers reading the tab's bounds to a later
            // turn of the main loop instead of this call.
            TabLayout.TabView tabView = tabLayout.getTabAt(1).view;
            tabView.post(new TabAlignRunnable(tabView, binding));
        }
    }

    public static void onOverlayClick(RelativeLayout layout, View view) {
        removeOverlay(layout, view);
    }

    /**
     * The clicked view is not used. Removing a layout that is already detached does nothing,
     * because its parent is null.
     */
    private static void removeOverlay(RelativeLayout layout, View view) {
        ViewParent parent = layout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(layout);
        }
    }

    public static void alignOverlay(TabLayout.TabView tabView, IconLabelBinding binding) {
        alignOverlayTop(tabView, binding);
    }

    private static void alignOverlayTop(TabLayout.TabView tabView, IconLabelBinding binding) {
        // The tab's global visible rect is in window coordinates, and its top becomes the label's
        // top margin: a tab whose top is at 210 px gives topMargin 210. Nothing changes when the
        // label's layout params carry no margins.
        Rect tabBounds = new Rect();
        tabView.getGlobalVisibleRect(tabBounds);
        ViewGroup.LayoutParams labelParams = binding.labelText.getLayoutParams();
        if (labelParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) labelParams).topMargin = tabBounds.top;
            binding.labelText.requestLayout();
        }
    }

    /**
     * Pages and titles are parallel lists, index 0 for cast options and 1 for mirroring. getItem
     * hands out the same two fragment instances made here, and the titles are read from the
     * parent's resources once, at construction.
     */
    static class MirrorPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        List pages;
        List pageTitles;
        Fragment parentFragment;

        public MirrorPagerAdapter(FragmentManager fm, Fragment parent) {
            super(fm);
            pages = new ArrayList();
            pageTitles = new ArrayList();
            this.parentFragment = parent;
            pages.add(new CastOptionsFragment());
            pages.add(new MirrorFragment2());
            pageTitles.add(parent.getString(StringIds.castOptionsTabTitle));
            pageTitles.add(parent.getString(StringIds.mirrorTabTitle));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) pageTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) pages.get(position);
        }
    }


    private void applyTabTypeface(TabLayout.TabView tabView, boolean bold) {
        // Changes only direct TextView children of the tab view; nested text views keep their
        // typeface.
        int childCount = tabView.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View child = tabView.getChildAt(childIndex);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only when a visible overlay is actually removed. overlayView
        // keeps its reference afterwards, so once removed its parent is null and the next back
        // press returns false, letting the activity handle it.
        if (overlayView == null || overlayView.getVisibility() != View.VISIBLE) {
            return false;
        }
        ViewParent parent = overlayView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(overlayView);
            return true;
        }
        return false;
    }

    private void trackSelectedTab() {
        // Position 0 logs "Mirror", any other position logs "MirrorCast".
        if (tabLayout.getSelectedTabPosition() == 0) {
            Analytics.logEvent("Mirror");
        } else {
            Analytics.logEvent("MirrorCast");
        }
    }
}
