/*
 * Per-row checked-change listener in the track-list dialog. It binds one PlayItem to the adapter
 * and forwards every toggle to SubtitleTrackAdapter.onTrackCheckChanged, which acts only on
 * checks. A new instance is created each time a row is bound, so a recycled row always reports its
 * current track.
 */
package app.cast.playback;

import android.widget.CompoundButton;

import app.browser.PlayItem;

public final class TrackRowRadioListener implements CompoundButton.OnCheckedChangeListener {
    public final SubtitleDialogController.SubtitleTrackAdapter adapter;
    public final PlayItem track;

    public TrackRowRadioListener(SubtitleDialogController.SubtitleTrackAdapter adapter, PlayItem playItem) {
        this.adapter = adapter;
        track = playItem;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SubtitleDialogController.SubtitleTrackAdapter.onTrackCheckChanged(this.adapter, this.track, compoundButton, isChecked);
    }
}
