/*
 * ScrollView whose scrolling can be switched off: while the flag set by setDisallow is true, it
 * neither intercepts touches meant for its children nor handles touches itself.
 */
package com.torsavia.cast.xcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private boolean disallowTouch = false;

    public MyScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setDisallow(boolean disallow) {
        this.disallowTouch = disallow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves the gesture with the child views instead of taking it over for
        // scrolling.
        if (this.disallowTouch) {
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.disallowTouch) {
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }
}
