/*
 * Replaces the first %s in the text with spanText shown as a clickable span, coloured and
 * optionally underlined from the layout attributes. A tap on the span reaches the listener given
 * to setOnClickListener, which this class keeps for itself instead of handing it to the view.
 */
package com.torsavia.cast.xcast.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.torsavia.cast.xcast.StyleableAttrs;

public class SpanClickableTextView extends AppCompatTextView {
    private String spanText;
    private int spanColor;

    private OnClickListener clickListener;
    private boolean underlineEnabled;

    public SpanClickableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpanClickableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads spanText, spanColor and underline; the colour falls back to the current text
        // colour.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SpanClickableTextView, defStyleAttr, 0);

        spanText = a.getString(StyleableAttrs.SpanClickableTextView_spanText);

        spanColor = a.getColor(StyleableAttrs.SpanClickableTextView_spanColor, getCurrentTextColor());

        underlineEnabled = a.getBoolean(StyleableAttrs.SpanClickableTextView_underline, false);

        a.recycle();

        applySpan();
    }

    /**
     * Static accessors used by the anonymous span below to reach private state.
     */
    static boolean readUnderlineEnabled(SpanClickableTextView self) { return self.underlineEnabled; }

    static int readSpanColor(SpanClickableTextView self) { return self.spanColor; }

    static void fireClickFromSpan(SpanClickableTextView self) { self.dispatchClick(); }

    private void applySpan() {
        if (getText() != null && spanText != null) {
            // Splitting with limit 2 keeps only the first placeholder, e.g. "Read %s now" gives
            // "Read " and " now"; with no placeholder the text stays untouched.
            String[] split = getText().toString().split("%s", 2);
            if (split.length < 2) {
                return;
            }
            // The head replaces the text, then the span and the tail are appended after it.
            setText(split[0]);

            SpannableStringBuilder builder = new SpannableStringBuilder(spanText);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    SpanClickableTextView.fireClickFromSpan(SpanClickableTextView.this);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(readUnderlineEnabled(SpanClickableTextView.this));
                    ds.setColor(readSpanColor(SpanClickableTextView.this));
                }
            }, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(builder);
            append(split[1]);

            // A movement method is needed for ClickableSpan taps to be delivered; the transparent
            // highlight hides the press background.
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);

            // consume long clicks on the text view
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }

    private void dispatchClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // The listener is not passed to the superclass, so it only fires from a span tap.
        this.clickListener = listener;
    }

    public void setSpanText(String spanText) {
        // Once applied, the placeholder is gone from the text, so a later call changes nothing
        // unless the text has been reset with a new %s.
        this.spanText = spanText;
        applySpan();
    }
}
