/*
 * Click listener holding a RelativeLayout; on click it passes that layout and the clicked view to
 * MirrorFragment.onOverlayClick, which detaches the layout.
 */
package app.cast.media;

import android.view.View;
import android.widget.RelativeLayout;

public final class OverlayDismissListener implements View.OnClickListener {
    public final RelativeLayout layout;

    public OverlayDismissListener(RelativeLayout relativeLayout) {
        this.layout = relativeLayout;
    }

    @Override
    public void onClick(View view) {
        MirrorFragment.onOverlayClick(this.layout, view);
    }
}
