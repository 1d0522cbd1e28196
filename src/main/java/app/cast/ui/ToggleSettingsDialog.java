/*
 * Shows a dialog with two switches that turn ad blocking and the sniff setting on or off, applying
 * each change at once to the matching singleton. show sets each switch from the current setting
 * before attaching the listener, so that setting it does not write the value back. The dismiss
 * listener detaches both listeners when the dialog closes.
 */
package app.cast.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.browser.AdHostBlocker;
import app.browser.SniffSettings;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

public class ToggleSettingsDialog implements CompoundButton.OnCheckedChangeListener {
    private final Context context;
    
    public ToggleSettingsDialog(Context paramContext) {
        this.context = paramContext;
    }

    private static void clearSwitchListeners(SwitchCompat firstSwitch, SwitchCompat secondSwitch, DialogInterface dialog) {
        firstSwitch.setOnCheckedChangeListener(null);
        secondSwitch.setOnCheckedChangeListener(null);
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Routes by view id, so one listener serves both switches; a view with any other id
        // changes nothing.
        if (compoundButton.getId() == ViewIds2.adBlockSwitch) {
            AdHostBlocker.getInstance().setBlockingEnabled(isChecked);
        } else if (compoundButton.getId() == ViewIds2.sniffSwitch) {
            SniffSettings.getInstance().setEnabled(isChecked);
        }
    }

    public void show() {
        View view = View.inflate(this.context, LayoutIds2.webSettingsDialog, null);
        SwitchCompat adSwitch = (SwitchCompat) view.findViewById(ViewIds2.adBlockSwitch);
        SwitchCompat sniffSwitch = (SwitchCompat) view.findViewById(ViewIds2.sniffSwitch);
        adSwitch.setChecked(AdHostBlocker.getInstance().isBlockingEnabled());
        sniffSwitch.setChecked(SniffSettings.getInstance().isEnabled());
        // Listeners go on after setChecked, so the initial state does not trigger
        // onCheckedChanged.
        adSwitch.setOnCheckedChangeListener(this);
        sniffSwitch.setOnCheckedChangeListener(this);
        // The OK button has no handler because changes have already taken effect; it only closes
        // the dialog.
        new AlertDialog.Builder(this.context).setTitle(StringIds.webSettingsTitle).setView(view).setPositiveButton(StringIds.ok,
                null).setOnDismissListener(new SwitchDismissListener(adSwitch, sniffSwitch)).show();
    }

    public static void unbindSwitches(SwitchCompat firstSwitch, SwitchCompat secondSwitch, DialogInterface dialog) {
        clearSwitchListeners(firstSwitch, secondSwitch, dialog);
    }
}
