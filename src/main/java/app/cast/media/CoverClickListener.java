/*
 * Click listener that passes the clicked view, with the CastOptionsFragment it was built with, to
 * the static CastOptionsFragment.onMirrorClick.
 */
package app.cast.media;

import android.view.View;

public final class CoverClickListener implements View.OnClickListener {
    public final CastOptionsFragment fragment;

    public CoverClickListener(CastOptionsFragment castOptionsFragment) {
        this.fragment = castOptionsFragment;
    }

    @Override
    public void onClick(View view) {
        CastOptionsFragment.onMirrorClick(this.fragment, view);
    }
}
