/*
 * Picker callback that holds the controller and the media item captured when the picker opened.
 * When the picker reports a saved file path, it forwards both to
 * SubtitleDialogController.onSubtitleDownloaded, which converts, stores and reports the subtitle.
 */
package app.cast.playback;

import app.subtitle.FilePicker;

public final class SubtitleDownloadCallback implements FilePicker.Callback {
    public final SubtitleDialogController owner;
    public final MediaItem subtitle;

    public SubtitleDownloadCallback(SubtitleDialogController controller, MediaItem item) {
        owner = controller;
        subtitle = item;
    }

    @Override // app.subtitle.FilePicker.Callback
    public final void onSubtitleSaved(String str) {
        SubtitleDialogController.onSubtitleDownloaded(owner, subtitle, str);
    }
}
