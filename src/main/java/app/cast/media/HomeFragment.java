/*
 * Home screen fragment. onViewCreated places the scrolling content below the status bar and
 * toolbar, routes every entry tile to onClick, and sets two tiles by the "new_down" preference.
 * onClick logs analytics, then opens a page through MainActivity.openPage or starts a browser
 * activity, and most branches then show an interstitial ad. A one-time guide animation is queued
 * by scheduleGuide on the main-looper handler and drawn over the video tile. Any tap, menu action,
 * scroll or the end of the animation removes it, and the handler and guideAnimationView carry the
 * guide state between these methods.
 */
package app.cast.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavia.cast.xcast.BrowserActivity;
import com.torsavia.cast.xcast.CastBaseActivity;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.ResourceIdGroupB;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import analytics.Analytics;
import analytics.AnalyticsTracker;
import analytics.AnalyticsTracker2;
import app.concurrent.PrefStore;
import app.concurrent.ScreenUtils;
import app.concurrent.UserFlowTracker;
import theme.ThemeUtils;

public class HomeFragment extends ToolbarFragment implements View.OnClickListener {
    /**
     * The video tile. showGuideAnimation centres the guide on its on-screen bounds, so
     * onViewCreated must set this field before any guide is shown.
     */
    private View anchorView;
    /**
     * Main-looper handler, so delayed guide posts run on the UI thread. removeGuideView and onDestroyView
     * clear every pending post on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The guide view attached now or most recently; it stays null until the first guide is shown.
     * removeGuideView detaches the view but keeps this reference.
     */
    private LottieAnimationView guideAnimationView;

    /**
     * Builds the Lottie guide from assets, plays it, and adds it to the root view only if that
     * root is a RelativeLayout. The preference flag is written first, so the guide counts as shown
     * even when it is never attached.
     */
    private void showGuideAnimation() {
        if (!isViewActive()) {
            return;
        }
        PrefStore.putBoolean("home_click_showed", true);
        guideAnimationView = new LottieAnimationView(getContext());
        guideAnimationView.setAnimation("guide/click_home.json");
        guideAnimationView.setImageAssetsFolder("/");
        guideAnimationView.playAnimation();
        // When playback ends, the listener unregisters itself and detaches the view, so the guide
        // goes away without any user action.
        guideAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guideAnimationView.removeAnimatorListener(this);
                removeGuideView();
            }
        });
        // The margins come from the anchor's global visible rect and are used directly as offsets
        // inside the root layout.
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        View container = getView();
        if (container instanceof RelativeLayout) {
            int size = ScreenUtils.dpToPx(container.getContext(), 50);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            // Example: at density 2, size is 100px; an anchor spanning top 400 to bottom 600 has
            // its centre at 500, so topMargin = 500 - 25 = 475. The animation therefore starts a
            // quarter of its size before the anchor's centre.
            params.topMargin = (rect.bottom + rect.top) / 2 - size / 4;
            params.setMarginStart((rect.right + rect.left) / 2 - size / 4);
            ((RelativeLayout) container).addView(guideAnimationView, params);
        }
    }

    /**
     * Drops the text to 12sp once it wraps onto two or more lines. getLineCount is valid only
     * after layout, which is why onViewCreated posts this call instead of running it at once.
     */
    private static void shrinkTwoLineText(TextView view) {
        int count = view.getLineCount();
        if (count >= 2) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * The arguments are the scroll positions from the listener and are ignored; any scroll simply
     * hides the guide.
     */
    private void onLayoutChanged(View view, int left, int top, int right, int bottom) {
        removeGuideView();
    }

    /** Entry for ScrollChangeForwarder: the same as the scroll listener set in onViewCreated. */
    static void forwardLayoutChange(HomeFragment fragment, View view, int left, int top, int right, int bottom) {
        fragment.onLayoutChanged(view, left, top, right, bottom);
    }

    /**
     * Target of the delayed post in scheduleGuide.
     */
    private void showGuide() {
      showGuideAnimation();
    }

    /**
     * A null url starts BrowserActivity without the extra_url extra.
     */
    private void openBrowser(String url) {
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        if (url != null) {
            intent.putExtra("extra_url", url);
        }
        startActivity(intent);
    }

    /**
     * Like the other open*Page helpers, this does nothing unless MainActivity hosts the fragment;
     * each helper passes a fixed ViewIds2 id to openPage as the page key.
     */
    private void openAudioPage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openPage(ViewIds2.audioEntry);
        }
    }

    /**
     * Skipped when the fragment is detached or the activity is finishing. Otherwise the host is
     * cast to CastBaseActivity, so the host must be of that type.
     */
    private void showInterstitialAd() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((CastBaseActivity) getActivity()).showFullScreenAd();
        }
    }

    private void openDrivePage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openPage(ViewIds2.moreOrDriveEntry);
        }
    }

    private void openIptvPage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openPage(ViewIds2.iptvEntry);
        }
    }

    private void openPhotoPage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openPage(ViewIds2.photoEntry);
        }
    }

    private void openScreenMirrorPage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openPage(ViewIds2.screenMirroring);
        }
    }

    private void openVideoPage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openPage(ViewIds2.videoEntry);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        updateToolbar(true);
        setDrawerEnabled(true);

        // Pushes the scroll content below the status bar, the toolbar and a 20dp gap. Example:
        // 24px + 56px + 40px (20dp at density 2) gives topMargin 120. The cast requires the scroll
        // view's parent to be a RelativeLayout.
        View scroll = view.findViewById(ViewIds2.scrollContent);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
        int statusHeight = ScreenUtils.getStatusBarHeight(view.getContext());
        int toolbarHeight = ScreenUtils.getToolbarHeight(getResources());
        params.topMargin = statusHeight + toolbarHeight + ScreenUtils.dpToPx(view.getContext(), 20);
        scroll.requestLayout();

        // In the dark theme, the overlay layer of the header drawable is set to half opacity (127
        // of 255). Otherwise its alpha stays as inflated.
        ImageView bg = view.findViewById(ViewIds2.headerImage);
        Drawable d = bg.getDrawable();
        if (d instanceof LayerDrawable) {
            Drawable layer = ((LayerDrawable) d).findDrawableByLayerId(ViewIds2.overlayLayer);
            if (layer != null) {
                if (ThemeUtils.isDarkTheme()) {
                    layer.setAlpha(127);
                }
            }
        }

        // Every tile is routed to onClick; the video tile is also kept as anchorView for the
        // guide.
        anchorView = view.findViewById(ViewIds2.videoEntry);
        anchorView.setOnClickListener(this);
        View v3 = view.findViewById(ViewIds2.photoEntry);
        v3.setOnClickListener(this);
        View v4 = view.findViewById(ViewIds2.audioEntry);
        v4.setOnClickListener(this);
        View v5 = view.findViewById(ViewIds2.mirrorEntry);
        v5.setOnClickListener(this);
        View v6 = view.findViewById(ViewIds2.youtubeEntry);
        v6.setOnClickListener(this);
        View v7 = view.findViewById(ViewIds2.vimeoEntry);
        v7.setOnClickListener(this);
        View v8 = view.findViewById(ViewIds2.googleEntry);
        v8.setOnClickListener(this);
        View v9 = view.findViewById(ViewIds2.twitchOrMoreEntry);
        v9.setOnClickListener(this);
        View v10 = view.findViewById(ViewIds2.moreOrDriveEntry);
        v10.setOnClickListener(this);
        View v11 = view.findViewById(ViewIds2.iptvEntry);
        v11.setOnClickListener(this);

        TextView textView = view.findViewById(ViewIds2.shrinkableText);
        // Posted so the line count is read after the text view has been laid out.
        textView.post(() -> shrinkTwoLineText(textView));

        boolean newDownUser = PrefStore.getBoolean("new_down", false);

        // Two entry slots change their content depending on the "new_down" flag
        ImageView iv9 = view.findViewById(ViewIds2.twitchOrMoreEntry);
        // With the flag set, the first slot shows its alternate icon and label and the second slot
        // shows more websites. Without the flag, the first slot shows more websites and the second
        // shows the drive entry. onClick branches on the same flag, so each tile's action matches
        // what it shows.
        iv9.setImageResource(newDownUser ? ResourceIdGroupB.twitch : DrawableIds.moreWebsites);
        TextView tv9 = view.findViewById(ViewIds2.twitchOrMoreLabel);
        tv9.setText(newDownUser ? StringIds.twitch : StringIds.moreWebsites);
        ImageView iv10 = view.findViewById(ViewIds2.moreOrDriveIcon);
        iv10.setImageResource(newDownUser ? ResourceIdGroupB.moreWebsites : ResourceIdGroupB.googleDrive);
        TextView tv10 = view.findViewById(ViewIds2.moreOrDriveLabel);
        tv10.setText(newDownUser ? StringIds.moreWebsites : StringIds.googleDrive);

        // Home mode, the title and a toolbar color of -1 (0xFFFFFFFF as an ARGB int) are applied
        // only when MainActivity hosts the fragment.
        Activity activity = getActivity();
        if (activity instanceof MainActivity){
            ((MainActivity) activity).setHomeMode(true);
            activity.setTitle(StringIds.homeTitle);
            ((MainActivity) activity).setToolbarColor(-1);

        }

        AnalyticsTracker2.getInstance().logEvent("NewUserFlow", "HomepagePV_v238");

        UserFlowTracker.getInstance().logEvent("UserFlow", "HomepagePV");
        ScreenUtils.setLightStatusBar(true, activity.getWindow());

        // Scrolling dismisses the guide, so it never floats over an anchor that has moved.
        scroll.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onLayoutChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Public alias for removeGuideView.
     */
    public void dismissGuide() {
        removeGuideView();
    }

    /**
     * Cancels any pending delayed guide post first, so a scheduled guide cannot appear after a
     * dismissal. Called again, or before any guide exists, it only clears the handler.
     */
    public void removeGuideView() {
        handler.removeCallbacksAndMessages(null);
        if (guideAnimationView == null) {
            return;
        }
        ViewParent parent = guideAnimationView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(guideAnimationView);
        }
    }

    /**
     * Queues the guide 5000 ms ahead, only while the view is active, and only when no "req_count"
     * preference exists and no guide has been shown before.
     */
    public void scheduleGuide() {
        if (!isViewActive()) {
            return;
        }
        if (!PrefStore.contains("req_count") && !PrefStore.getBoolean("home_click_showed", false)) {
            handler.postDelayed(() -> HomeFragment.this.showGuide(), 5000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentHome, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending guide posts, so a queued showGuide cannot fire against a destroyed view;
        // the isViewActive check in showGuideAnimation is a second guard.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the guide first, then branches on the tapped view id. Most branches log to Analytics
     * and AnalyticsTracker, navigate, and then show an interstitial. The drive branch (flag unset,
     * second switchable slot) shows no ad.
     */
    @Override
    public void onClick(View view) {
        removeGuideView();
        boolean newDownUser = PrefStore.getBoolean("new_down", false);
        int id = view.getId();
        if (id == ViewIds2.videoEntry) {
            Analytics.logEvent("Click_Homepage", "Video");
            openVideoPage();
            showInterstitialAd();
            AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "Video_v238");
        } else if (id == ViewIds2.photoEntry) {
            Analytics.logEvent("Click_Homepage","Photo");
            openPhotoPage();
            showInterstitialAd();
            AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "Photo_v238");
        } else if (id == ViewIds2.audioEntry) {
            Analytics.logEvent("Click_Homepage","Audio");
            openAudioPage();
            showInterstitialAd();
            AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "Audio_v238");
        } else if (id == ViewIds2.mirrorEntry) {
            AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "ScreenMirroring");

            Analytics.logEvent("Click_Homepage","ScreenMirroring");
            openScreenMirrorPage();
            showInterstitialAd();
        } else if (id == ViewIds2.youtubeEntry) {
            Analytics.logEvent("Click_Homepage","Website");
            Analytics.logEvent("Click_Homepage","WebsiteYouTube");

            AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "WebsiteYouTube_v238");
            openBrowser("https://m.youtube.com");
            showInterstitialAd();
        } else if (id == ViewIds2.vimeoEntry) {
            Analytics.logEvent("Click_Homepage","Website");
            Analytics.logEvent("Click_Homepage","WebsiteOther");

            AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "WebsiteOther_v238");
            openBrowser("https://vimeo.com");
            showInterstitialAd();
        } else if (id == ViewIds2.googleEntry) {
            Analytics.logEvent("Click_Homepage","Website");
            Analytics.logEvent("Click_Homepage","WebsiteOther");

            AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "WebsiteOther_v238");
            openBrowser("https://www.google.com");
            showInterstitialAd();
        } else if (id == ViewIds2.twitchOrMoreEntry) {
            // Flag set: this slot opens the browser at a fixed site. Flag unset: it opens the
            // browser with no url extra.
            if(newDownUser){
                Analytics.logEvent("Click_Homepage","Website");
                Analytics.logEvent("Click_Homepage","WebsiteOther");
                openBrowser("https://www.twitch.tv/");
                showInterstitialAd();
                AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "WebsiteTwitch");
            }else {
                Analytics.logEvent("Click_Homepage", "Web_More");
                openBrowser(null);
                showInterstitialAd();
                AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "Web_More_v238");
            }
        } else if (id == ViewIds2.moreOrDriveEntry) {
            // The reverse of the slot above. Flag set: opens the browser with no url. Flag unset:
            // opens the drive page through MainActivity.
            if(newDownUser){
                Analytics.logEvent("Click_Homepage","Web_More");
                openBrowser(null);
                showInterstitialAd();
                AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "Web_More_v238");
            }else {
                Analytics.logEvent("Click_Homepage", "GoogleDrive");
                openDrivePage();
                AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "GoogleDrive_v238");
            }
        } else if (id == ViewIds2.iptvEntry) {
            Analytics.logEvent("Click_Homepage", "IPTV");
            openIptvPage();
            showInterstitialAd();
            AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "IPTV_v238");
        }
    }

    /**
     * The home and help items hide the guide and log the tap. Every item, the action-view item
     * included, still goes to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds2.actionViewItem) {
        } else if (item.getItemId() == android.R.id.home) {
            removeGuideView();
            Analytics.logEvent("Click_Homepage","Sidebar");
            AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "Sidebar_v238");
        } else if (item.getItemId() == ViewIds2.helpMenuItem) {
            removeGuideView();
            Analytics.logEvent("Click_Homepage","Help");
            AnalyticsTracker.getInstance().logEvent("Click_NewUserHomepage", "Help_v238");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tints both toolbar icons opaque white. Each item is looked up and null-checked, so a menu
     * that lacks either one is left as it is.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(ViewIds2.helpMenuItem);
        if (item != null) {
            item.getIcon().setTint(0xFFFFFFFF);
        }
        item = menu.findItem(ViewIds2.actionViewItem);
        View actionView;
        ImageView imageView;
        if (item != null && (actionView = item.getActionView()) != null
                && null != (imageView = actionView.findViewById(ViewIds2.actionViewIcon))) {
            imageView.setImageTintList(ColorStateList.valueOf(0xFFFFFFFF));
        }
    }

    /**
     * Logs two page-view events on every resume, including a return from any page opened from
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent("PV", "Homepage");
        Analytics.logEvent("PV", "Homepage_v235");
    }
}
