/*
 * Dialog button listener that forwards its two radio groups, three strings and activity, followed
 * by the clicked dialog and button index, to DialogHelper.onSettingsReport. All six captured
 * values are fixed when the dialog is built.
 */
package app.concurrent;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.RadioGroup;

public final class RadioSaveClick implements DialogInterface.OnClickListener {
    public final RadioGroup firstGroup;
    public final RadioGroup secondGroup;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final Activity activity;

    public RadioSaveClick(RadioGroup firstGroup, RadioGroup secondGroup, String firstText, String secondText, String thirdText, Activity activity) {
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogHelper.onSettingsReport(this.firstGroup, this.secondGroup, this.firstText, this.secondText, this.thirdText, this.activity, dialogInterface, i);
    }
}
