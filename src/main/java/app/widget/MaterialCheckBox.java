/*
 * A checkbox that can color its button from the current theme. The constructor wraps the context
 * in a theme overlay, applies any buttonTint attribute and records whether theme colors are
 * wanted. onAttachedToWindow then applies a theme tint list when that flag is set and no tint
 * exists, and setUseMaterialThemeColors switches it on or off at any time. The theme tint list is
 * built on first use and cached for the life of the view.
 */
package app.widget;

import app.color.ThemeColors;
import app.res.AttrIds;
import app.res.StringIds;
import app.res.StyleableRes;
import app.theme.ThemeOverlayWrapper;
import app.util.ColorResources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

public class MaterialCheckBox extends AppCompatCheckBox {

    /**
     * Default style resource, passed both to the overlay wrapper and to the attribute lookup.
     */
    private static final int defStyleRes = StringIds.checkBoxDefaultStyle;

    /**
     * One row per enabled/checked combination; a negative id means the state must be absent, so
     * exactly one row matches any checkbox state. Row order matches the indexes of the colors
     * array built below.
     */
    private static final int[][] stateList =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
            };

    private ColorStateList materialThemeTint;
    private boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(
                ThemeOverlayWrapper.wrap(
                        context,
                        attrs,
                        defStyleAttr,
                        defStyleRes),
                attrs,
                defStyleAttr);

        // getContext returns the wrapped context handed to super, so attributes are read with the
        // overlay theme applied.
        Context ctx = getContext();

        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        ctx,
                        attrs,
                        StyleableRes.MaterialCheckBox,
                        defStyleAttr,
                        defStyleRes);
        // An explicit buttonTint is applied here, and because a tint is then present,
        // onAttachedToWindow does not replace it.
        if (a.hasValue(StyleableRes.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    ColorResources.getColorStateList(ctx, a, StyleableRes.MaterialCheckBox_buttonTint));
        }
        useMaterialThemeColors = a.getBoolean(StyleableRes.MaterialCheckBox_useMaterialThemeColors, false);
        // The TypedArray must be recycled once reading is done and is not used afterwards.
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built only once: colors resolve from the view's theme on the first call, so a later
        // theme change does not update the cached list.
        if (materialThemeTint == null) {
            int[][] states = stateList;
            int[] colors = new int[states.length];
            int currentControlBackgroundColor = ThemeColors.getColor(this, AttrIds.colorControlBackground);
            int currentControlActivatedColor = ThemeColors.getColor(this, AttrIds.colorControlActivated);
            int currentControlDefaultColor = ThemeColors.getColor(this, AttrIds.colorControlDefault);
            // Enabled, checked
            colors[0] =
                    ThemeColors.layer(currentControlActivatedColor,
                            currentControlBackgroundColor,
                            1f);
            // Enabled, unchecked
            colors[1] =
                    ThemeColors.layer(currentControlActivatedColor,
                            currentControlDefaultColor,
                            0.54f);
            // Disabled, checked
            colors[2] =
                    ThemeColors.layer(currentControlActivatedColor,
                            currentControlDefaultColor,
                            0.38f);
            // Disabled, unchecked
            colors[3] =
                    ThemeColors.layer(currentControlActivatedColor,
                            currentControlDefaultColor,
                            0.38f);

            materialThemeTint = new ColorStateList(states, colors);
        }
        return materialThemeTint;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Example: useMaterialThemeColors true from XML with no buttonTint leaves the tint null,
        // so the theme list is applied; with buttonTint present the XML tint stays.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    getMaterialThemeColorsTintList());
        } else {
            // Passing null removes any tint, including one set from the buttonTint attribute.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
