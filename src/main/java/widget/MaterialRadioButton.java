/*
 * Radio button that can tint its button with a tint list built from the theme's activated,
 * on-surface and surface colours. The constructor applies any tint given in XML and records
 * whether theme colours are requested; onAttachedToWindow then applies the theme tint only if no
 * tint is set by then. The theme tint list is built once and cached.
 */
package widget;

import app.color.ThemeColors;
import app.res.AttrIds;
import app.res.StringIds;
import app.res.StyleableRes;
import app.util.ColorResources;
import app.theme.ThemeOverlayWrapper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.internal.ThemeEnforcement;

public class MaterialRadioButton
  extends AppCompatRadioButton {
  private static final int defStyleRes = StringIds.radioButtonDefaultStyle;
  // enabled/checked, enabled/unchecked, disabled/checked, disabled/unchecked
  private static final int[][] stateStates = new int[][] {
      new int[] { 16842910, 16842912 }, new int[] { 16842910, -16842912 }, new int[] { -16842910, 16842912 }, new int[] { -16842910, -16842912 } };

  /**
   * Cache for getMaterialThemeColorsTintList; null until first built, and never rebuilt
   * afterwards.
   */
  private ColorStateList materialThemeTintList;

  private boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    this(context, attrs, AttrIds.radioButtonStyle);
  }

  public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    // The context is wrapped before super runs, so getContext() below returns the wrapped context
    // and attributes resolve against it.
    super(ThemeOverlayWrapper.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

    Context context2 = getContext();

    // a must be recycled before the constructor ends; every read from it happens before recycle.
    TypedArray a = ThemeEnforcement.obtainStyledAttributes(context2, attrs, StyleableRes.radioButton, defStyleAttr, defStyleRes);

    if (a.hasValue(StyleableRes.radioButtonTint)) {
      androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, ColorResources.getColorStateList(context2, a, StyleableRes.radioButtonTint));
    }

    this.useMaterialThemeColors = a.getBoolean(StyleableRes.radioButtonUseMaterialThemeColors, false);
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (this.materialThemeTintList == null) {
      int colorControlActivated = ThemeColors.resolveColor(this, AttrIds.colorControlActivated);
      int colorOnSurface = ThemeColors.resolveColor(this, AttrIds.colorOnSurface);
      int colorSurface = ThemeColors.resolveColor(this, AttrIds.colorSurface);

      int[] colorStateList = new int[stateStates.length];

      // Each entry matches the row of stateStates at the same index: checked and enabled uses the
      // activated colour at full strength, unchecked and enabled uses on-surface at 0.54, and both
      // disabled states use on-surface at 0.38.
      colorStateList[0] = ThemeColors.layer(colorSurface, colorControlActivated, 1.0F);

      colorStateList[1] = ThemeColors.layer(colorSurface, colorOnSurface, 0.54F);

      colorStateList[2] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38F);

      colorStateList[3] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38F);

      this.materialThemeTintList = new ColorStateList(stateStates, colorStateList);
    }
    return this.materialThemeTintList;
  }

  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // An XML tint applied in the constructor, or any tint set before attach, takes priority over
    // the theme colours.
    if (this.useMaterialThemeColors && androidx.core.widget.CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Turning theme colours off clears any tint, including one that came from XML.
      androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, null);
    }
  }
}
