/*
 * Copies the generated R styleable arrays and attribute indexes for SpanClickableTextView and
 * VerticalProgressBar into static fields.
 */
package com.torsavia.cast.xcast;

/**
 * Styleable arrays and indexes of the custom views in com.torsavia.cast.xcast.view, from the
 * generated R.
 */
public final class StyleableAttrs {
    /**
     * The int[] is what obtainStyledAttributes takes; each index field is a position in that
     * array, used to read the returned TypedArray.
     */
    public static int[] SpanClickableTextView = R.styleable.SpanClickableTextView;
    public static int SpanClickableTextView_spanText = R.styleable.SpanClickableTextView_spanText;
    public static int SpanClickableTextView_spanColor = R.styleable.SpanClickableTextView_spanColor;
    public static int SpanClickableTextView_underline = R.styleable.SpanClickableTextView_underline;

    /**
     * None of these fields is final, so each is read from R when this class initialises rather
     * than inlined where used.
     */
    public static int[] VerticalProgressBar = R.styleable.VerticalProgressBar;
    public static int VerticalProgressBar_progressColor = R.styleable.VerticalProgressBar_progressColor;
    public static int VerticalProgressBar_trackColor = R.styleable.VerticalProgressBar_trackColor;
    public static int VerticalProgressBar_thumbColor = R.styleable.VerticalProgressBar_thumbColor;
    public static int VerticalProgressBar_progressWidth = R.styleable.VerticalProgressBar_progressWidth;
    public static int VerticalProgressBar_cornerRadius = R.styleable.VerticalProgressBar_cornerRadius;
    public static int VerticalProgressBar_max = R.styleable.VerticalProgressBar_max;
    public static int VerticalProgressBar_progress = R.styleable.VerticalProgressBar_progress;

    /**
     * Only static fields, so no instances.
     */
    private StyleableAttrs() {
    }
}
