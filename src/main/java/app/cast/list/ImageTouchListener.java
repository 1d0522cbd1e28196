/*
 * Touch listener tied to one row holder; each touch event goes with that holder to
 * MediaAdapter.onHandleTouch, whose return value tells the view whether the event was consumed.
 */
package app.cast.list;

import android.view.MotionEvent;
import android.view.View;

public final class ImageTouchListener implements View.OnTouchListener {
    public final MediaAdapter owner;
    public final ItemViewHolder holder;

    public ImageTouchListener(MediaAdapter adapter, ItemViewHolder holder) {
        this.owner = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return MediaAdapter.onHandleTouch(owner, holder, view, motionEvent);
    }
}
