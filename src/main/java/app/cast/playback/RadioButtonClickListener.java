package app.cast.playback;

import android.view.View;
import android.widget.RadioButton;

/**
 * Forwards a row click to SubtitleDialogController.SubtitleTrackAdapter, together with the radio button this
 * listener was built for.
 */
public final class RadioButtonClickListener implements View.OnClickListener {
    public final RadioButton radioButton;

    public RadioButtonClickListener(RadioButton radioButton) {
        this.radioButton = radioButton;
    }

    @Override
    public final void onClick(View view) {
        SubtitleDialogController.SubtitleTrackAdapter.onRowClicked(radioButton, view);
    }
}
