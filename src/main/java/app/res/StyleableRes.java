/*
 * Re-exports Material library attribute arrays and indices as static fields so the copied widgets
 * read them through one class.
 */
package app.res;

/**
 * Styleable tables of the Material check box and radio button copies (app.widget.MaterialCheckBox,
 * widget.MaterialRadioButton): Material's own R.styleable entries.
 */
public abstract class StyleableRes {
    /**
     * Each index belongs with the array above it and is valid only in a TypedArray obtained with
     * that same table.
     */
    public static int[] MaterialCheckBox = com.google.android.material.R.styleable.MaterialCheckBox;
    public static int MaterialCheckBox_buttonTint = com.google.android.material.R.styleable.MaterialCheckBox_buttonTint;
    public static int MaterialCheckBox_useMaterialThemeColors = com.google.android.material.R.styleable.MaterialCheckBox_useMaterialThemeColors;
    /**
     * The radio button fields take shorter names but still point at MaterialRadioButton's entries.
     */
    public static int[] radioButton = com.google.android.material.R.styleable.MaterialRadioButton;
    public static int radioButtonTint = com.google.android.material.R.styleable.MaterialRadioButton_buttonTint;
    public static int radioButtonUseMaterialThemeColors = com.google.android.material.R.styleable.MaterialRadioButton_useMaterialThemeColors;
}
