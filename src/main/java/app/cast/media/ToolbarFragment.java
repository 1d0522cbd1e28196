/*
 * Base fragment that tracks whether it is still attached to a live activity and offers toolbar and
 * drawer helpers. The helpers act only when the host is an AppCompatActivity with a support action
 * bar, or a MainActivity for drawer and menu-indicator calls, and do nothing otherwise.
 * isViewActive combines the detached flag kept by onAttach and onDetach with the activity's
 * finishing and destroyed state, and subclasses check it before touching views or showing dialogs.
 */
package app.cast.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.ThemeAttrIds;

import app.compat.Drawables;
import theme.ThemeUtils;

public abstract class ToolbarFragment extends EventBusAwareFragment {
    private boolean paused = false;
    /**
     * True from onDetach until the next onAttach.
     */
    private boolean detached;

    @Override
    public void onStop() {
        paused = true;
        super.onStop();
    }

    /**
     * showMenu picks the drawer indicator when true and the back indicator when false; the
     * drawable is tinted with the theme's toolbar icon colour before it is set.
     */
    public void updateToolbar(boolean showMenu) {
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity supportActivity = (AppCompatActivity) activity;
            ActionBar actionBar = supportActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                int color = ThemeUtils.resolveColor(activity, ThemeAttrIds.toolbarIconTint);
                Drawable drawable = Drawables.get(activity, showMenu
                        ? DrawableIds.drawerIndicator : DrawableIds.backIndicator);
                drawable.setTint(color);
                actionBar.setHomeAsUpIndicator(drawable);
                // MainActivity is also told which indicator is showing, so it can keep its own
                // menu state in step.
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.setMenuIndicator(showMenu);
                }
            }
        }
    }

    /**
     * Returns false after k1 until the next onAttach, when getActivity() returns null, or when that activity
     * is finishing or destroyed.
     */
    public boolean isViewActive() {
        // The null check comes before isFinishing and isDestroyed, which are each called on a
        // fresh getActivity() result.
        return !detached && isAdded() && getActivity() != null
                && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    /** Same as isViewActive: attached to a live activity. */
    public boolean isActive() {
        return isViewActive();
    }

    public void setToolbarTitle(int resId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity supportActivity = (AppCompatActivity) activity;
            ActionBar actionBar = supportActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setHomeAsUpIndicator(resId);
            }
        }
    }

    /**
     * Only a MainActivity host is affected; other hosts ignore the call.
     */
    public void setDrawerEnabled(boolean enable) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.setDrawerEnabled(enable);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reset on every attach, so a re-attached fragment reports itself active again.
        detached = false;
    }

    @Override
    public void onDetach() {
        // Set before super.onDetach, so isViewActive is already false for any work done during
        // detach.
        detached = true;
        super.onDetach();
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        paused = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
    }
}
