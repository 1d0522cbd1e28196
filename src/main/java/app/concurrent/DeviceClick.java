/*
 * View click listener that forwards its captured dialog, DeviceService, EditText and PinCallback,
 * plus the clicked view, to DialogHelper.onPairingSubmit. The four values are fixed at
 * construction and reused on every click.
 */
package app.concurrent;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import ui.PinCallback;

import com.torsavia.cast.core.service.DeviceService;

public final class DeviceClick implements View.OnClickListener {
    public final AlertDialog dialog;
    public final DeviceService device;
    public final EditText editText;
    public final PinCallback helper;

    /**
     * The fourth argument, typed PinCallback, is stored as helper.
     */
    public DeviceClick(AlertDialog dialog, DeviceService deviceService, EditText editText, PinCallback viewHolder) {
        this.dialog = dialog;
        this.device = deviceService;
        this.editText = editText;
        this.helper = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogHelper.onPairingSubmit(this.dialog, this.device, this.editText, this.helper, view);
    }
}
