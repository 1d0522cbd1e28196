/*
 * Builds, shows and wires the app's AlertDialogs: report and feedback forms, URL entry, device
 * pairing PIN entry, an SSL warning, notices and a feature pager, plus helpers that restyle a
 * shown dialog's window. Each public show method inflates a layout, builds the dialog with the
 * support AlertDialog.Builder and shows it, then attaches listeners to the shown dialog's buttons
 * and views. Click lambdas forward to static handlers lower in the class, which dismiss the dialog
 * and then send a report through DialogUtils.sendReport, call back the caller, or start an
 * activity. Form dialogs keep the positive button disabled until checks spread across radio-group,
 * text-watcher and popup-menu listeners pass. PrefStore keeps the "always_do" checkbox state and
 * whether the no-worry notice has been shown.
 */
package app.concurrent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.PagerBinding;
import app.binding.SingleTextBinding;
import app.binding.TwoTextBinding;
import app.cast.list.FeatureListAdapter;
import ui.PinCallback;
import analytics.Analytics;
import log.AppLog;
import theme.ThemeUtils;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.service.DeviceService;
import com.torsavia.cast.xcast.ColorIds;
import com.torsavia.cast.xcast.ControlActivity;
import com.torsavia.cast.xcast.DeviceListDialog;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.HelpActivity;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ResourceIdGroupA;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.SettingActivity;
import com.torsavia.cast.xcast.ThemeResources;
import com.torsavia.cast.xcast.ThemeAttrIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds only static methods and one nested interface, so callers use it without creating an
 * instance.
 */
public abstract class DialogHelper {
    /**
     * Supplies the URL that onSubmitClick puts into a report; it is read when the user submits,
     * not when the dialog opens.
     */
    public interface PageSource {
        String getUrl();
    }

    /**
     * Shows a dialog with a custom layout whose view with id idC0 closes it, then applies the
     * standard window style; any exception thrown while dismissing is printed and swallowed.
     */
    public static AlertDialog createCloseableDialog(Activity activity) {
        AlertDialog dlg = new AlertDialog.Builder(activity).setView(LayoutIds2.resLowerV1).show();
        // Dialog-level lookups run after show() because an AlertDialog's content view only exists
        // once shown; if the view is missing, the dialog is still returned but has no close
        // control.
        View btn = dlg.findViewById(ViewIds2.idC0);
        if (btn != null) btn.setOnClickListener(v -> { try { dlg.dismiss(); } catch (Exception e) { e.printStackTrace(); } });
        applyDialogStyle(dlg);
        return dlg;
    }

    /**
     * Not cancelable, so back presses and outside taps do not close it; the positive button has no
     * listener and only closes the dialog through AlertDialog's default dismiss on button click.
     */
    public static AlertDialog createSimpleDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.resIdR)
                .setMessage(StringIds.resIdS)
                .setCancelable(false)
                .setPositiveButton(StringIds.resIdW1, null)
                .show();
    }

    /**
     * Report form with a radio group of reasons and a hidden free-text field; the positive button
     * sends the report through shareUrl, the neutral one opens the web-play help page, and the
     * negative one just closes.
     */
    public static void showReportDialog(Activity activity, String originUrl) {
        View parent = View.inflate(activity, LayoutIds2.resO1, null);
        EditText editText = parent.findViewById(ViewIds2.idT1);
        // Each focus change shows or hides the soft keyboard, so the keyboard follows the
        // free-text field gaining and losing focus.
        editText.setOnFocusChangeListener((v, hasFocus) -> setKeyboardVisible(activity, editText, v, hasFocus));
        // Hidden at first; updateInputVisibility reveals it only when the radio with id idLowerJ4
        // is picked.
        editText.setVisibility(View.GONE);
        RadioGroup radioGroup = parent.findViewById(ViewIds2.idM2);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(StringIds.resIdR0)
                .setView(parent)
                .setPositiveButton(StringIds.resIdU0,
                        (d, which) -> shareUrl(radioGroup, activity, editText, originUrl, d, which))
                .setNeutralButton(StringIds.resIdLowerH1, (d, which) -> onWebPlayHelpClick(activity, d, which))
                .setNegativeButton(StringIds.resIdL, null).show();
        // getButton returns the button only after show(), hence this order. It stays disabled
        // until any radio is checked; updateInputVisibility enables it on the first check and
        // never disables it again.
        Button btnOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnOk.setEnabled(false);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> updateInputVisibility(btnOk, editText, group, checkedId));
    }

    /**
     * Sets a drawable background and makes the window the screen width minus a 48 dp total margin.
     * For example, if dpToPx gives 144 for 48 on a 1080-pixel-wide screen, the width becomes 936.
     * Null dialogs or windows are ignored, and any exception while styling is printed and leaves
     * the dialog unchanged.
     */
    public static void applyDialogStyle(android.app.Dialog dialog) {
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        try {
            Context context = dialog.getContext();

            window.setBackgroundDrawable(ResourcesCompat
                    .getDrawable(context.getResources(), DrawableIds.drawableLowerV, context.getTheme()));

            // Set dialog width with margins
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int margin = ScreenUtils.dpToPx(context, 48);
            params.width = screenWidth - margin;
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like applyDialogStyle, but it draws its own rounded background tinted with a color resolved
     * from the theme, and takes the side margin as a parameter.
     */
    public static void applyRoundedDialogStyle(android.app.Dialog dialog, int marginDp) {
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        try {
            // Create a rounded background tinted with a themed color
            ShapeDrawable background = new ShapeDrawable();
            float radius = ScreenUtils.dpToPx(dialog.getContext(), 8);
            // RoundRectShape needs eight values, an x and a y radius for each corner; the null
            // inset and inner radii give a filled shape with no hole.
            float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            background.setShape(new RoundRectShape(radii, null, null));

            int themeSurfaceColor = ThemeUtils.resolveThemeColor(dialog.getContext(), ThemeAttrIds.themeAttrD);
            // Without the tint, the ShapeDrawable would paint with its Paint's default black.
            background.setTint(themeSurfaceColor);

            window.setBackgroundDrawable(background);

            // Set dialog width with margins
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = ScreenUtils.getScreenWidth(dialog.getContext());
            // marginDp applies per side, so it is doubled: marginDp 16 converts 32 dp in total.
            int margin = ScreenUtils.dpToPx(dialog.getContext(), marginDp * 2);
            params.width = screenWidth - margin;
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same width rule as applyDialogStyle but with a fixed 32 dp total margin and a different
     * background drawable loaded through the context.
     */
    public static void applyCardDialogStyle(android.app.Dialog dialog) {
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        try {
            window.setBackgroundDrawable(dialog.getContext().getDrawable(DrawableIds.drawableLowerK));

            // Set dialog width
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = ScreenUtils.getScreenWidth(dialog.getContext());
            int margin = ScreenUtils.dpToPx(dialog.getContext(), 32); // 16dp margin on each side
            params.width = screenWidth - margin;
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as applyCardDialogStyle except for the drawable, which is loaded through
     * Resources.getDrawable(int), so no theme is applied while resolving it.
     */
    public static void applyResourceDialogStyle(android.app.Dialog dialog) {
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        try {
            window.setBackgroundDrawable(dialog.getContext().getResources().getDrawable(DrawableIds.drawableLowerP));

            // Set dialog width
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = ScreenUtils.getScreenWidth(dialog.getContext());
            int margin = ScreenUtils.dpToPx(dialog.getContext(), 32); // 16dp margin on each side
            params.width = screenWidth - margin;
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates with no parent, so the layout root's own layout params are not applied. If the
     * first attempt throws, it tries once more with the same arguments and returns null when both
     * fail, so callers get either a view or null.
     */
    public static View inflateViewSafely(Context context, int resId) {
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(resId, null);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                view = LayoutInflater.from(context).inflate(resId, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return view;
    }


    /**
     * Turns a non-empty URL into a "page:" key, for example "abc" into "page:abc"; null or empty
     * input gives null.
     */
    private static String buildPageKey(String url) {
        return !TextUtils.isEmpty(url) ? "page:" + url : null;
    }

    /**
     * Sends the typed text, the source's URL or null, and a string resource as the report, then
     * dismisses the dialog. It calls the listener's onCancel after a submit as well, so the
     * caller's single callback runs whether the user submits or cancels.
     */
    static void onSubmitClick(EditText editText, Activity activity, PageSource source,
            DialogInterface.OnCancelListener listener, DialogInterface dialog, int which) {
        DialogUtils.sendReport(activity, editText.getText().toString(),
                (source != null) ? source.getUrl() : null,
                activity.getResources().getString(StringIds.resIdT0));
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    /**
     * URL entry dialog: the positive button submits through onSubmitClick, and the negative one
     * closes the dialog and informs the listener through cancelDialog.
     */
    public static void showUrlInputDialog(Activity activity, PageSource source,
            DialogInterface.OnCancelListener listener) {
        View view = inflateViewSafely(activity, LayoutIds2.resL);
        final EditText editText = view.findViewById(ViewIds2.idLowerW6);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view)
                .setPositiveButton(StringIds.resIdU0,
                        (d, which) -> onSubmitClick(editText, activity, source, listener, d, which))
                .setNegativeButton(StringIds.resIdS0, (d, which) -> cancelDialog(listener, d, which));
        final AlertDialog dialog = builder.show();
        // Disabled until the field holds text; the watcher below keeps it in step with the field.
        final TextView buttonOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonOk.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button, including text that is only spaces.
                String string = s.toString();
                buttonOk.setEnabled(string.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Covers back presses and outside taps; the negative button reaches the same listener
        // through cancelDialog, because a plain dismiss does not fire onCancel.
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }
    }

    /**
     * Wraps the URL in a PageSource whose getUrl returns the "page:" key. When the URL is null or
     * empty, the key is null and no source is passed, so the report carries a null URL.
     */
    public static void showUrlDialog(Activity activity, String url) {
        PageSource source = new PageSource() {
            @Override
            public String getUrl() {
                return buildPageKey(url);
            }
        };
        showUrlInputDialog(activity, source.getUrl() == null ? null : source, null);
    }

    /**
     * Pins the window to the bottom edge; with BOTTOM gravity, params.y lifts it up from that edge
     * by marginDp converted through dpToPx.
     */
    public static void applyBottomDialogStyle(android.app.Dialog dialog, int marginDp) {
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        try {
            // Set dialog position to bottom with a vertical offset
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.y = ScreenUtils.dpToPx(dialog.getContext(), marginDp);
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OR-ing UNDERLINE_TEXT_FLAG into the existing paint flags keeps any flags already set while
     * underlining the link text. The link opens showLayoutDialog with this dialog, so dismissing
     * the follow-up also dismisses this one.
     */
    public static AlertDialog createDialogWithLink(Activity activity) {
        TwoTextBinding binding = TwoTextBinding.inflate(LayoutInflater.from(activity));
        binding.subtitle.getPaint().setFlags(binding.subtitle.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot())
                .show();
        binding.subtitle.setOnClickListener(v -> showFollowUpDialog(activity, dialog, v));
        return dialog;
    }

    /**
     * Returns early for a missing, finishing or destroyed activity, since a dialog cannot be
     * attached to such a window. The positive button goes through onControlDismiss, and the
     * listener runs on every way the dialog closes.
     */
    public static void showNoticeDialog(final Activity activity, final DialogInterface.OnDismissListener listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, ThemeResources.resIdLowerN)
                .setView(View.inflate(activity, LayoutIds2.resLowerT, null))
                .setPositiveButton(StringIds.resIdLowerF1, (d, which) -> onControlDismiss(activity, d, which))
                .setNegativeButton(StringIds.resIdS0, null)
                .setOnDismissListener(listener);
        builder.show();
    }

    /**
     * Two-question survey; on submit, onSettingsReport turns both answers and the protocol, page
     * and media type into a report body.
     */
    public static void showSurveyDialog(Activity activity, String protocol, String page, String mediaType) {
        View view = View.inflate(activity, LayoutIds2.resLowerZ, null);
        RadioGroup restartGroup = view.findViewById(ViewIds2.idLowerS0);
        RadioGroup rebootGroup = view.findViewById(ViewIds2.idLowerI1);
        Button btnOk = new AlertDialog.Builder(activity, ThemeResources.resIdLowerN).setView(view)
                .setPositiveButton(StringIds.resIdU0, (d, which) -> onSettingsReport(restartGroup, rebootGroup,
                        protocol, page, mediaType, activity, d, which))
                .setNegativeButton(StringIds.resIdL, null).show().getButton(DialogInterface.BUTTON_POSITIVE);
        // Positive button stays dimmed until both questions are answered
        btnOk.setTextColor(-1);
        // onRadioStateChanged resets these three values together, restoring full alpha only when
        // both groups have an answer.
        btnOk.setAlpha(0.12f);
        btnOk.setEnabled(false);
        // One listener serves both groups, and it re-reads both of them, so a change in either one
        // re-evaluates the button.
        RadioGroup.OnCheckedChangeListener checkListener = (group, checkedId) -> onRadioStateChanged(restartGroup,
                rebootGroup, btnOk, activity, group, checkedId);
        restartGroup.setOnCheckedChangeListener(checkListener);
        rebootGroup.setOnCheckedChangeListener(checkListener);
    }

    /**
     * Each button settles the pending SSL error through its handler, dismissing first and then
     * calling proceed or cancel.
     */
    public static void showSslWarning(Activity activity, SslErrorHandler ssl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Security Warning").setMessage(
                        "Unverified website. There may be some security risks. Do you want to continue?")
                .setPositiveButton("Continue", (d, which) -> onSslProceed(ssl, d, which))
                .setNegativeButton("Cancel", (d, which) -> onSslCancel(ssl, d, which));
        builder.show();
    }

    /**
     * Not cancelable, so the title view is the only way to close it. When it closes, the dialog
     * passed as dlg is dismissed too. After the first layout, if the content reaches the bottom of
     * the usable screen, the title's top margin is dropped to pull everything up.
     */
    public static void showLayoutDialog(final Activity activity, final Dialog dlg) {
        final SingleTextBinding binding = SingleTextBinding.inflate(LayoutInflater.from(activity));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(binding.getRoot()).setCancelable(false);
        AlertDialog dialog = builder.show();
        binding.title.setOnClickListener(v -> onDialogClose(dialog, v));
        dialog.setOnDismissListener(d -> onDialogCancel(dlg, d));
        binding.title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once; the requestLayout below would
                // otherwise trigger it again.
                binding.title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final Rect rect = new Rect();
                binding.content.getGlobalVisibleRect(rect);
                // Usable height is screen height minus status bar height. For example, 2000 minus
                // 60 gives 1940, so content whose visible bottom is 1950 triggers the margin
                // removal.
                if (rect.bottom >= ScreenUtils.getScreenHeight(activity) - ScreenUtils.getStatusBarHeight(
                        activity.getResources())) {
                    ViewGroup.LayoutParams layoutParams = binding.title.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
                        binding.title.requestLayout();
                    }
                }
            }
        });
        applyDialogStyle(dialog);
    }

    /**
     * Guarded like showNoticeDialog; shown from updateSubmitState the first time its special radio
     * is picked.
     */
    public static void showNoWorryDialog(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(StringIds.resIdLowerZ0)
                .setView(LayoutIds2.resQ0)
                .setPositiveButton(StringIds.resIdW1, null);
        builder.show();
    }

    /**
     * PIN entry for pairing. It is not cancelable, so only its two buttons close it: the view with
     * id idC0 cancels through the callback, and the view with id idD0 sends the key. The watcher
     * is removed on dismiss.
     */
    public static void showPairingDialog(Activity activity, ConnectableDevice device, DeviceService service,
            PinCallback holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, LayoutIds2.resLowerQ, null);
        EditText editText = view.findViewById(ViewIds2.idB1);
        // When the activity is gone, nothing is shown and the callback is never called.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            AlertDialog dialog = builder.setView(view).setCancelable(false).show();
            view.findViewById(ViewIds2.idC0).setOnClickListener(v -> onDismissClick(dialog, holder, v));
            View btnConfirm = view.findViewById(ViewIds2.idD0);
            btnConfirm.setOnClickListener(v -> onPairingSubmit(dialog, service, editText, holder, v));
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The confirm view tracks the field, enabled whenever it is non-empty.
                    btnConfirm.setEnabled(!TextUtils.isEmpty(s));
                }
            };
            editText.addTextChangedListener(watcher);
            dialog.setOnDismissListener(d -> removeTextWatcher(editText, watcher, d));
            // The 200 ms delay lets the dialog window come up before focus and the keyboard are
            // requested; showKeyboardFor checks the activity again because it may have finished in
            // the meantime.
            editText.postDelayed(() -> showKeyboardFor(activity, editText), 200L);
        }
    }

    /**
     * Returns null instead of a dialog when the activity is missing, finishing or destroyed, so
     * callers must check the result.
     */
    public static AlertDialog createDeviceDialog(Activity activity, ConnectableDevice device) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.resIdT)
                .setMessage(StringIds.resIdU)
                .setCancelable(false)
                .setPositiveButton(StringIds.resIdW1, null)
                .show();
    }

    /**
     * The checkbox starts from the "always_do" preference, and every toggle is saved at once,
     * whichever button is pressed later. The dialog itself is shown only for a live Activity
     * context; otherwise the method returns after inflating the view.
     */
    public static void showAlwaysDoDialog(Context context, DialogInterface.OnClickListener cl,
            DialogInterface.OnClickListener s) {
        View view = View.inflate(context, LayoutIds2.resLowerN, null);
        final AppCompatCheckBox cb = view.findViewById(ViewIds2.idLowerZ0);
        cb.setChecked(PrefStore.getBoolean("always_do", false));
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAlwaysDoChecked(buttonView, isChecked);
        });
        if (!(context instanceof Activity)) return;
        Activity host = (Activity) context;
        if (host.isFinishing() || host.isDestroyed()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(StringIds.resIdLowerD0)
                .setMessage(StringIds.resIdLowerE0)
                .setView(view)
                .setPositiveButton(StringIds.resIdY, cl)
                .setNegativeButton(StringIds.resIdLowerY0, s);
        builder.show();
    }

    /**
     * Does nothing if the activity is already finishing or destroyed. Otherwise it dismisses the
     * dialog and, only when the host is a ControlActivity, shows its interstitial ad.
     */
    static void onControlDismiss(Activity activity, DialogInterface dialog, int which) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        dialog.dismiss();
        if (activity instanceof ControlActivity) {
            ((ControlActivity) activity).showInterstitialAd();
        }
    }

    /** Feedback from a screen about the device in use: the report names the page and the media type. */
    public static void sendFeedback(Activity activity, com.torsavia.cast.core.device.ConnectableDevice device, String page, String type) {
        // The second argument joins page and type with a slash, for example "home" and "video"
        // give "home/video".
        showFeedbackDialog(activity, page + "/" + type);
    }

    /**
     * Feedback form: a popup menu picks the receiver type, a radio group answers whether it worked
     * before, and a text field for situation details appears only for the menu item idLowerF4. The
     * option view's tag holds the chosen item's id, and a null tag means nothing has been picked
     * yet.
     */
    public static void showFeedbackDialog(final Activity activity, final String url) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        View view = View.inflate(activity, LayoutIds2.resL1, null);
        RadioGroup radioGroup = view.findViewById(ViewIds2.idM2);
        final AppCompatEditText editSituation = view.findViewById(ViewIds2.idLowerG4);
        final AppCompatEditText editOtherHelp = view.findViewById(ViewIds2.idLowerI4);
        final View layoutEtSituation = view.findViewById(ViewIds2.idLowerH4);
        final TextView tvOption = view.findViewById(ViewIds2.idR5);
        tvOption.setHint(activity.getString(StringIds.resIdLowerB3));
        tvOption.setText("");
        final AlertDialog dlg;
        // If showing fails, the error is printed and the method returns before any listener is
        // wired.
        try {
            dlg = new AlertDialog.Builder(activity).setTitle(StringIds.resIdR0)
                    .setView(view)
                    .setPositiveButton(StringIds.resIdU0, (d, which) -> sendFeedbackReport(tvOption,
                            editSituation, radioGroup, editOtherHelp, activity, d, which))
                    .setNegativeButton(StringIds.resIdL, null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final Button btnOk = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        // Stays disabled until updateSubmitState, onFeedbackOptionSelected or the text watcher
        // below find the form complete.
        btnOk.setEnabled(false);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> updateSubmitState(tvOption, btnOk,
                editSituation, activity, dlg, group, checkedId));
        PopupMenu.OnMenuItemClickListener popupMenuClick = item -> onFeedbackOptionSelected(tvOption,
                layoutEtSituation, editSituation, btnOk, radioGroup, item);
        tvOption.setOnClickListener(
                v -> showPopupMenu(popupMenuClick, v));
        editSituation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the idLowerF4 option depends on this text; for other options the watcher
                // leaves the button alone.
                Object tag = tvOption.getTag();
                if (tag == null || ((Integer) tag).intValue() != ViewIds2.idLowerF4) return;
                // With a radio checked, the button follows whether the text is non-empty; with
                // none checked, it stays disabled.
                for (int index = 0; index < radioGroup.getChildCount(); index++) {
                    View childAt = radioGroup.getChildAt(index);
                    if (!(childAt instanceof RadioButton)) continue;
                    if (((RadioButton) childAt).isChecked()) {
                        btnOk.setEnabled(!TextUtils.isEmpty(s));
                        return;
                    }
                }
                btnOk.setEnabled(false);
            }
        });
        view.findViewById(ViewIds2.idLowerX6).setOnClickListener(v -> showSupportedDevices(activity, v));
        view.findViewById(ViewIds2.idQ1).setOnClickListener(v -> openHelpPage(activity, v));
    }

    /**
     * Pager of new features, currently one page keyed "dark", with a close icon and a next icon
     * that opens the shown feature.
     */
    public static void showNewFeaturesDialog(Activity activity) {
        PagerBinding binding = PagerBinding.inflate(LayoutInflater.from(activity));
        List<FeatureListAdapter.FeatureData> list = Arrays.asList(
                new FeatureListAdapter.FeatureData(DrawableIds.imageI, "dark"));
        FeatureListAdapter adapter = new FeatureListAdapter(list);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The pager's first child is the RecyclerView that ViewPager2 scrolls with, so the
        // overscroll glow is turned off there as well.
        binding.viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A mutable holder the lambdas can capture, since they need effectively final variables;
        // it tracks the selected page for openSelectedFeature.
        AtomicInteger current = new AtomicInteger(0);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                current.set(position);
            }
        });
        final AlertDialog dialog;
        try {
            dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        binding.closeIcon.setOnClickListener(v -> dialog.dismiss());
        binding.nextIcon.setOnClickListener(v -> openSelectedFeature(list, current, activity, dialog, v));
        applyDialogStyle(dialog);
    }

    /**
     * Dismisses the dialog and then calls the callback's onCancel, if there is one, giving the
     * negative button the same outcome as a back press.
     */
    static void cancelDialog(DialogInterface.OnCancelListener callback,
            DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onCancel(dialog);
        }
    }

    /**
     * Runs from a delayed post, so it checks the activity again before focusing the field and
     * showing the keyboard.
     */
    static void showKeyboardFor(Activity activity, EditText editText) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            editText.requestFocus();
            DialogUtils.setSoftInputVisible(activity, editText, true);
        }
    }

    /**
     * Passes the first dialog along so that closing the follow-up also closes it.
     */
    private static void showFollowUpDialog(Activity activity, AlertDialog dialog,
            View v) {
        showLayoutDialog(activity, dialog);
    }

    static void onSslProceed(SslErrorHandler handler, DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.proceed();
    }

    static void onSslCancel(SslErrorHandler handler, DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.cancel();
    }

    /**
     * The root view is not used; only the focus flag decides whether the keyboard is shown or
     * hidden.
     */
    private static void setKeyboardVisible(Activity activity, EditText editText,
            View root, boolean visible) {
        DialogUtils.setSoftInputVisible(activity, editText, visible);
    }

    /**
     * Logs the new state and saves it, so the next showAlwaysDoDialog starts with this checkbox
     * value.
     */
    private static void onAlwaysDoChecked(CompoundButton button, boolean isChecked) {
        AppLog.debug("WebPage", "always_do/" + (isChecked ? "on" : "off"));
        PrefStore.putBoolean("always_do", isChecked);
    }

    /**
     * Sends a report with no URL and a fixed label as its third argument.
     */
    private static void sendAppReport(Activity activity, String body) {
        DialogUtils.sendReport(activity, body, null, "XCast");
    }

    private static void showSupportedDevices(Activity activity, View v) {
        DeviceListDialog dlg = new DeviceListDialog(activity);
        dlg.show();
        AppLog.logEvent("FeedbackDialog", "Click", "supported_device");
    }

    /**
     * Inflates the menu into a popup anchored on the clicked view; setting the listener after show
     * still works because it only fires on item clicks.
     */
    private static void showPopupMenu(PopupMenu.OnMenuItemClickListener listener, View anchor) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.getMenuInflater().inflate(ResourceIdGroupA.resourceIdC, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(listener);
    }

    /**
     * Starts HelpActivity from the view's context and logs the click.
     */
    private static void openHelpPage(Activity activity, View v) {
        v.getContext().startActivity(new Intent(activity, HelpActivity.class));
        AppLog.logEvent("FeedbackDialog", "Click", "help");
    }

    static void onDialogClose(final AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Dismisses the dialog that opened the follow-up, when there is one.
     */
    static void onDialogCancel(Dialog dlg, DialogInterface dialog) {
        if (dlg != null) dlg.dismiss();
    }

    /**
     * Records each answer as the 1-based position of the checked radio within its group, for
     * example 2 for the second radio, followed by the three strings under protocol, page and
     * media_type labels, one per line. The button is enabled only once both groups are answered.
     */
    static void onSettingsReport(RadioGroup restartGroup, RadioGroup rebootGroup,
            String version, String last, String perm,
            Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        String body = "restart_app:" + (1 + restartGroup.indexOfChild(restartGroup.findViewById(restartGroup.getCheckedRadioButtonId())))
                + "\nreboot_device:" + (1 + rebootGroup.indexOfChild(rebootGroup.findViewById(rebootGroup.getCheckedRadioButtonId())))
                + "\nprotocol:" + version + "\npage:" + last + "\nmedia_type:" + perm + "\n";
        sendAppReport(activity, body);
    }

    /**
     * A failure while dismissing is printed and does not stop the callback's onCancel.
     */
    static void onDismissClick(AlertDialog dialog, final PinCallback holder, View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (holder != null) {
            holder.onCancel();
        }
    }

    /**
     * Reads both groups instead of checkedId, so the same listener works for whichever group
     * changed. Both answered gives full alpha and the color resource; otherwise it returns to the
     * dimmed, disabled state set by showSurveyDialog.
     */
    static void onRadioStateChanged(RadioGroup radioGroup, RadioGroup rebootGroup,
            Button btnOk, Activity activity,
            RadioGroup group, int checkedId) {
        int id = radioGroup.getCheckedRadioButtonId();
        if (id != -1 && rebootGroup.getCheckedRadioButtonId() != -1) {
            btnOk.setEnabled(true);
            btnOk.setTextColor(activity.getResources().getColor(ColorIds.colorA));
            btnOk.setAlpha(1.0f);
        } else {
            btnOk.setEnabled(false);
            btnOk.setTextColor(-1);
            btnOk.setAlpha(0.12f);
        }
    }

    /**
     * For the idLowerF4 option, the button needs non-empty situation text; for any other option,
     * it needs only that one is picked. The first time radio idLowerU8 is chosen, the feedback
     * dialog closes, the no-worry notice opens, and the preference ensures this happens once.
     */
    private static void updateSubmitState(TextView tvOption, Button btnOk,
            AppCompatEditText editSituation, Activity activity,
            AlertDialog dlg, RadioGroup radioGroup, int checkedId) {
        if (tvOption.getTag() != null && ((Integer) tvOption.getTag()).intValue() == ViewIds2.idLowerF4) {
            btnOk.setEnabled(!TextUtils.isEmpty(editSituation.getText()));
        } else {
            btnOk.setEnabled(tvOption.getTag() != null);
        }
        if (checkedId == ViewIds2.idLowerU8 && !PrefStore.getBoolean("no_worry_showed", false)) {
            showNoWorryDialog(activity);
            dlg.dismiss();
            PrefStore.putBoolean("no_worry_showed", true);
        }
    }

    /**
     * Stores the item's title for display and its id in the tag, which the other feedback handlers
     * read. Choosing another item hides and clears the details field, so it is empty if idLowerF4
     * is picked again. Returning true marks the click as handled.
     */
    private static boolean onFeedbackOptionSelected(TextView tvOption, View layoutEtSituation,
            AppCompatEditText editSituation,
            Button btnOk, RadioGroup radioGroup, MenuItem menuItem) {
        tvOption.setText(menuItem.getTitle());
        tvOption.setTag(Integer.valueOf(menuItem.getItemId()));
        if (menuItem.getItemId() == ViewIds2.idLowerF4) {
            layoutEtSituation.setVisibility(View.VISIBLE);
        } else {
            layoutEtSituation.setVisibility(View.GONE);
            editSituation.setText("");
        }
        // idLowerF4 disables the button until details are typed. For other items, a checked radio
        // enables it; with none checked, the state is left as it was.
        if (menuItem.getItemId() == ViewIds2.idLowerF4) {
            btnOk.setEnabled(false);
        } else {
            int childCount = radioGroup.getChildCount();
            for (int idx = 0; idx < childCount; idx++) {
                View childAt = radioGroup.getChildAt(idx);
                if (childAt instanceof RadioButton && ((RadioButton) childAt).isChecked()) {
                    btnOk.setEnabled(true);
                    break;
                }
            }
        }
        return true;
    }

    /**
     * The key is trimmed before sending, for example " 1234 " becomes "1234", and the callback
     * receives the same trimmed text.
     */
    static void onPairingSubmit(AlertDialog dialog, DeviceService service,
            EditText editText, PinCallback holder, View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        service.sendPairingKey(editText.getText().toString().trim());
        if (holder != null) {
            holder.onPinEntered(editText.getText().toString().trim());
        }
    }

    /**
     * Builds key:value lines, for example "receiver:<option>", then "otherDeviceInfo:" for
     * idLowerF4, "workedBefore:yes" when the first radio is checked and "no" otherwise, and
     * "otherHelpfulInfo:". The tag is set by then because the button only enables after an option
     * is picked. The logged label is the details text for idLowerF4 and the option title
     * otherwise.
     */
    private static void sendFeedbackReport(TextView tvOption, AppCompatEditText editSituation,
            RadioGroup radioGroup, AppCompatEditText editOtherHelp,
            Activity activity, DialogInterface dialog, int which) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("receiver:").append(tvOption.getText()).append("\n");
        if (((Integer) tvOption.getTag()).intValue() == ViewIds2.idLowerF4 && editSituation.getText() != null) {
            stringBuilder.append("otherDeviceInfo:").append(editSituation.getText()).append("\n");
        }
        int childCount = radioGroup.getChildCount();
        for (int idx = 0; idx < childCount; idx++) {
            View childAt = radioGroup.getChildAt(idx);
            if (childAt instanceof RadioButton && ((RadioButton) childAt).isChecked()) {
                stringBuilder.append("workedBefore:").append(idx == 0 ? "yes" : "no").append("\n");
                break;
            }
        }
        Editable text2 = editOtherHelp.getText();
        if (text2 != null) {
            stringBuilder.append("otherHelpfulInfo:").append(text2).append("\n");
        }
        sendAppReport(activity, stringBuilder.toString());
        AppLog.logEvent("FeedbackDialog", "FeedbackInfo",
                ((Integer) tvOption.getTag()).intValue() == ViewIds2.idLowerF4
                        ? "" + editSituation.getText() : "" + tvOption.getText());
    }

    /**
     * Runs on dismiss so the confirm view gets no more text callbacks once the dialog is gone.
     */
    static void removeTextWatcher(EditText editText, TextWatcher watcher,
            DialogInterface dialog) {
        editText.removeTextChangedListener(watcher);
    }

    /**
     * Each of the three preset radios maps to a fixed string resource; any other selection sends
     * the trimmed free text, or "" when it is null. The URL goes in as "url:" plus the value.
     */
    private static void shareUrl(RadioGroup radioGroup, Activity activity,
            EditText editText, String url, DialogInterface dialog, int which) {
        dialog.dismiss();
        int checkedId = radioGroup.getCheckedRadioButtonId();
        DialogUtils.sendReport(activity, checkedId == ViewIds2.idLowerA4
                        ? activity.getResources().getString(StringIds.resIdM)
                        : checkedId == ViewIds2.idO3
                        ? activity.getResources().getString(StringIds.resIdQ1)
                        : checkedId == ViewIds2.idLowerW3
                        ? activity.getResources().getString(StringIds.resIdT1)
                        : editText.getText() == null ? "" : editText.getText().toString().trim(),
                "url:" + url, "XCast v");
    }

    /**
     * Opens the help screen with the "anchor" extra set to "web_play".
     */
    static void onWebPlayHelpClick(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, HelpActivity.class).putExtra("anchor", "web_play"));
    }

    /**
     * Enables the button on any selection. idLowerJ4 reveals the field and posts a focus request
     * so it runs after the visibility change; other choices clear focus, which hides the keyboard
     * through the focus listener, and then hide the field.
     */
    private static void updateInputVisibility(Button button, EditText editText,
            RadioGroup group, int checkedId) {
        button.setEnabled(true);
        if (checkedId == ViewIds2.idLowerJ4) {
            editText.setVisibility(View.VISIBLE);
            editText.post(new FocusRunnable(editText));
        } else {
            editText.clearFocus();
            editText.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the click and reads the page index tracked by the pager callback. Only the "dark"
     * feature opens SettingActivity with its id as the "feature" extra; the dialog is dismissed
     * either way.
     */
    private static void openSelectedFeature(List<FeatureListAdapter.FeatureData> list,
            AtomicInteger current, Activity activity,
            AlertDialog dialog, View v) {
        Analytics.track("NewFeatures", "TryClick");
        FeatureListAdapter.FeatureData data = list.get(current.get());
        if (data.getFeatureId().equals("dark")) {
            activity.startActivity(new Intent(activity, SettingActivity.class).putExtra("feature", data.getFeatureId()));
        }
        dialog.dismiss();
    }

}
