/*
 * Hosts a page of the main screen inside a shared toolbar container. onCreateView inflates the
 * container, and onViewCreated fills its content area with the subclass layout from
 * getLayoutResId, sizes the status-bar spacer and applies theme colours to the status bar. The
 * title setters act only when the host is MainActivity. Each time the menu is prepared, it is
 * adjusted for subscription state and theme.
 */
package app.cast.media;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.ThemeAttrIds;
import com.torsavia.cast.xcast.ViewIds2;
import com.torsavia.cast.xcast.LayoutIds;

import app.concurrent.FeatureFlags;
import app.concurrent.ScreenUtils;
import theme.ThemeUtils;

public abstract class BaseMainFragment extends ToolbarFragment {
    /**
     * Layout inflated into the content container on every onViewCreated call.
     */
    protected abstract int getLayoutResId();

    /**
     * Does nothing when the fragment is detached or the host is another activity type.
     */
    public void setTitleRes(int textId) {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            activity.setTitle(textId);
        }
    }

    /**
     * A top-level page (true) shows the drawer indicator and opens the drawer; a page inside it
     * (a folder) shows the back arrow with the drawer locked.
     */
    public void setPageEnabled(boolean topLevel) {
        updateToolbar(topLevel);
        setDrawerEnabled(topLevel);
    }

    /** Whether the page puts its items in the toolbar menu; the menu is rebuilt at once. */
    public void setPageFlag(boolean showActions) {
        setHasOptionsMenu(showActions);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public void setTitleText(String title) {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            activity.setTitle(title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every subclass gets the same outer container; the page's own layout is added later in
        // onViewCreated.
        return inflater.inflate(LayoutIds.fragmentToolbarContainer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View statusBarSpaceView = view.findViewById(ViewIds2.statusBarSpace);
        ViewGroup.LayoutParams layoutParams = statusBarSpaceView.getLayoutParams();
        // The spacer height is set in code to the system status bar height; requestLayout makes
        // the new height take effect.
        layoutParams.height = ScreenUtils.getStatusBarHeight(getResources());
        statusBarSpaceView.requestLayout();
        // Inflated with no parent, so the page layout's root layout attributes are dropped, and
        // addView gives it FrameLayout's default match-parent size.
        View childView = LayoutInflater.from(view.getContext()).inflate(getLayoutResId(), null, false);
        ((FrameLayout) view.findViewById(ViewIds2.contentContainer)).addView(childView);
        boolean isLightTheme = ThemeUtils.isLightTheme();
        ScreenUtils.setLightStatusBar(isLightTheme, getActivity().getWindow());
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).applyThemeColor(ThemeUtils.getAttrColor(activity, ThemeAttrIds.statusBarColor));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Unsubscribed users see the upgrade item instead of the premium one; for subscribers,
        // both keep the visibility the menu resource gives them. findItem results are not
        // null-checked, so the menu must contain these ids.
        if (!FeatureFlags.isSubscribed()) {
            menu.findItem(ViewIds2.menuPremium).setVisible(false);
            menu.findItem(ViewIds2.menuUpgrade).setVisible(true);
        }
        MenuItem lightItem = menu.findItem(ViewIds2.menuGuide);
        View actionView = lightItem.getActionView();
        if (actionView != null) {
            // The animation restarts on each menu prepare. A dark theme swaps in the dark bulb
            // asset first, while a light theme keeps the animation already set on the view.
            LottieAnimationView mIcon = (LottieAnimationView) actionView.findViewById(ViewIds2.guideAnimation);
            mIcon.cancelAnimation();
            if (!ThemeUtils.isLightTheme()) {
                mIcon.setAnimation("guide/home_bulb_dark.json");
            }
            mIcon.playAnimation();
        }
    }
}
