/*
 * Bottom-sheet dialog that fills its container with either a media list or a loading placeholder,
 * depending on whether TabManager is empty, and holds a stable-mode switch. The switch state is
 * saved under remember_route. The first toggle also sets the adjusted flag, and until that happens
 * the switch starts checked. Child fragments are swapped through the child FragmentManager
 * captured in onViewCreated, so reload does nothing before the view exists. onResume expands the
 * sheet and pins its window to the bottom at a fixed height.
 */
package app.browser;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torsavia.cast.xcast.ViewIds2;

import app.binding.FrameItemBinding;
import app.cast.devicelist.TabManager;
import app.concurrent.PrefStore;
import app.concurrent.PrefsUtils;
import app.concurrent.ScreenUtils;
import res.ViewIds;
import logging.AppLog;

public class ResolutionBottomSheet extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreateView and read in onViewCreated and by the title toggle.
     */
    private FrameItemBinding binding;
    private OnResolutionSelectListener listener;
    /**
     * Null until onViewCreated, and showResolutionList and showEmptyState return early while it is
     * null.
     */
    private FragmentManager fragmentManager;

    public static void onStableModeToggled(CompoundButton view, boolean isChecked) {
        saveStableMode(view, isChecked);
    }

    public static void onToggleClicked(ResolutionBottomSheet sheet, View view) {
        sheet.toggleResolutionList(view);
    }

    /**
     * The arrow click reaches this method through SheetToggleClickListener and onToggleClicked,
     * and each click flips the title between VISIBLE and GONE.
     */
    private void toggleResolutionList(View view) {
        if (binding.title.getVisibility() == View.VISIBLE) {
            binding.title.setVisibility(View.GONE);
        } else {
            binding.title.setVisibility(View.VISIBLE);
        }
    }

    private static void saveStableMode(CompoundButton button, boolean checked) {
        // Records that the switch has been changed at least once, so onViewCreated stops forcing
        // it on and reads remember_route instead.
        PrefStore.putBoolean("adjusted", true);
        StringBuilder sb = new StringBuilder();
        sb.append("stable_mode/");
        sb.append(checked ? "on" : "off");
        AppLog.log("web_select_resolution", sb.toString());
        PrefsUtils.putBoolean3(button.getContext(), "remember_route", checked);
    }

    private void showResolutionList() {
        if (fragmentManager == null) {
            return;
        }
        // A list that exists and is not being removed is refreshed in place rather than replaced
        // by a new MediaListFragment.
        Fragment fragment = fragmentManager.findFragmentByTag("res_list");
        if (fragment instanceof MediaListFragment) {
            if (!fragment.isRemoving()) {
                ((MediaListFragment) fragment).refreshList();
                return;
            }
        }
        fragmentManager.beginTransaction().replace(ViewIds2.container, new MediaListFragment(), "res_list").commit();
    }

    private void showEmptyState() {
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("res_empty");
        // A live placeholder is left as it is. A missing placeholder, or one being removed, is
        // replaced by a new LoadingFragment.
        if (fragment instanceof LoadingFragment) {
            if (!fragment.isRemoving()) {
                return;
            }
        }
        fragmentManager.beginTransaction().replace(ViewIds2.container, new LoadingFragment(), "res_empty").commit();
    }

    private void refreshContent() {
        if (TabManager.getInstance().isEmpty()) {
            showEmptyState();
        } else {
            showResolutionList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        fragmentManager = getChildFragmentManager();
        binding.arrow.setOnClickListener(new SheetToggleClickListener(this));
        // Until saveStableMode sets the adjusted flag, the switch starts checked whatever
        // remember_route holds, and remember_route itself defaults to false.
        if (!PrefStore.getBoolean("adjusted", false)) {
            binding.toggle.setChecked(true);
        } else {
            binding.toggle.setChecked(PrefsUtils.getBoolean(view.getContext(), "remember_route", false));
        }
        // The listener is attached after the initial setChecked, so setting the start state does
        // not save, log or set the adjusted flag.
        binding.toggle.setOnCheckedChangeListener(new SheetCheckListener());
        refreshContent();
    }

    public OnResolutionSelectListener getListener() {
        return listener;
    }

    public boolean isReady() {
        return isAdded() && !isRemoving() && getActivity() != null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding = FrameItemBinding.inflate(layoutInflater, viewGroup, false);
        return binding.getRoot();
    }

    public void setListener(OnResolutionSelectListener listener) {
        this.listener = listener;
    }

    public void reload() {
        refreshContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // getDialog can return null, and then neither the sheet nor the window is adjusted.
        if (dialog == null) {
            return;
        }
        if (dialog instanceof BottomSheetDialog) {
            View sheetView = dialog.findViewById(ViewIds.bottomSheet);
            if (sheetView != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetView);
                // State 3 is BottomSheetBehavior.STATE_EXPANDED. With skipCollapsed set, the sheet
                // does not rest in the collapsed state.
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
            }
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The height is 353 dp converted to pixels. Gravity 80 is Gravity.BOTTOM, so the window
        // sits at the bottom of the screen.
        attributes.height = ScreenUtils.dpToPx(getContext(), 353.0f);
        attributes.gravity = 80;
        window.setAttributes(attributes);
    }

}
