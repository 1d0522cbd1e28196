/*
 * Status listener that calls the static CastOptionsFragment.onCastSettingsClick with its stored
 * fragment on every status change.
 */
package app.cast.media;

import app.ads.StatusListener;

public final class StatusCallback implements StatusListener {
    public final CastOptionsFragment fragment;

    public StatusCallback(CastOptionsFragment castOptionsFragment) {
        this.fragment = castOptionsFragment;
    }

    @Override
    public void onStatusChanged() {
        CastOptionsFragment.onCastSettingsClick(this.fragment);
    }
}
