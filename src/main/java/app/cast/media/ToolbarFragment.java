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
import app.theme.ThemeUtils;

/**
 * Tracks a paused flag and a detached flag through the lifecycle overrides below.
 */
public abstract class ToolbarFragment extends EventBusAwareFragment {
    private boolean paused = false;
    private boolean detached;

    @Override
    public void A1() {
        paused = true;
        super.A1();
    }

    /**
     * showMenu picks the drawer or back indicator, tinted with the theme's toolbar icon color.
     * Without a support action bar nothing changes.
     */
    public void updateToolbar(boolean showMenu) {
        FragmentActivity activity = W();
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity supportActivity = (AppCompatActivity) activity;
            ActionBar actionBar = supportActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.s(true);
                actionBar.t(true);
                int color = ThemeUtils.resolveColor(activity, ThemeAttrIds.toolbarIconTint);
                Drawable drawable = Drawables.get(activity, showMenu
                        ? DrawableIds.drawerIndicator : DrawableIds.backIndicator);
                drawable.setTint(color);
                actionBar.v(drawable);
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.setMenuIndicator(showMenu);
                }
            }
        }
    }

    /**
     * Returns false after k1 until the next onAttach, when W() returns null, or when that activity
     * is finishing or destroyed.
     */
    public boolean isViewActive() {
        return !detached && K0() && W() != null
                && !W().isFinishing() && !W().isDestroyed();
    }

    public void setToolbarTitle(int resId) {
        FragmentActivity activity = W();
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity supportActivity = (AppCompatActivity) activity;
            ActionBar actionBar = supportActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.s(true);
                actionBar.t(true);
                actionBar.u(resId);
            }
        }
    }

    public void setDrawerEnabled(boolean enable) {
        FragmentActivity activity = W();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.setDrawerEnabled(enable);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        detached = false;
    }

    @Override
    public void k1() {
        detached = true;
        super.k1();
    }

    @Override
    public void x1() {
        paused = false;
        super.x1();
    }

    @Override
    public void y1(Bundle outState) {
        paused = true;
        super.y1(outState);
    }

    @Override
    public void z1() {
        super.z1();
        paused = false;
    }
}
