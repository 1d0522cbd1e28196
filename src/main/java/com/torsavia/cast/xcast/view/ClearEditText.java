/*
 * Turns the right-hand compound drawable of an edit text into a clear button: it is captured once
 * at construction, shown only while the text is non-empty, and a finger lifted inside its area
 * empties the field.
 */
package com.torsavia.cast.xcast.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ClearEditText extends AppCompatEditText {
    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    private void initClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 of the left, top, right, bottom array is the right drawable; when the layout
        // sets none, clearIcon stays null and every later step is skipped.
        clearIcon = drawables[2];
        updateClearIcon(getText());
    }

    private void updateClearIcon(CharSequence text) {
        if (clearIcon != null) {
            boolean show = !TextUtils.isEmpty(text);
            // The other three drawables are read back so only the right slot changes.
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    show ? clearIcon : null,
                    getCompoundDrawables()[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clearIcon != null) {
            float x = event.getX();
            float y = event.getY();

            // The hit area is the icon's intrinsic size placed against the bottom-right padding
            // corner, e.g. width 300, end padding 20 and a 40-pixel icon accept x from 240 to 280.
            int drawableRight = getWidth() - getPaddingEnd();
            int drawableBottom = getHeight() - getPaddingBottom();

            if (x < drawableRight &&
                    x > (drawableRight - clearIcon.getIntrinsicWidth()) &&
                    y < drawableBottom &&
                    y > (drawableBottom - clearIcon.getIntrinsicHeight())) {
                setText("");
            }
        }
        // The event still reaches the superclass, so normal edit text touch handling runs even
        // after clearing.
        return super.onTouchEvent(event);
    }
}
