/*
 * Radio group listener that forwards both captured groups, the button and the activity, followed
 * by the group that changed and its checked id, to DialogHelper.onRadioStateChanged.
 */
package app.concurrent;

import android.app.Activity;
import android.widget.Button;
import android.widget.RadioGroup;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioGroup firstGroup;
    public final RadioGroup secondGroup;
    public final Button button;
    public final Activity activity;

    public RadioCheckListener(RadioGroup firstGroup, RadioGroup secondGroup, Button button, Activity activity) {
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.button = button;
        this.activity = activity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        DialogHelper.onRadioStateChanged(this.firstGroup, this.secondGroup, this.button, this.activity, radioGroup, i);
    }
}
