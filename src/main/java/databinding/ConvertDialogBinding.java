/*
 * Inflates the convert prompt's layout and keeps its message text and auto-convert toggle, each
 * looked up once by ID under the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torsavia.cast.xcast.R;

/** View binding of the convert prompt of the cast control screen (control_convert_dialog). */
public final class ConvertDialogBinding {
    private final View root;
    public final TextView message;
    public final CompoundButton autoConvert;

    private ConvertDialogBinding(View root) {
        this.root = root;
        this.message = root.findViewById(R.id.control2_convert_message);
        this.autoConvert = root.findViewById(R.id.control2_auto_convert);
    }

    /**
     * Inflated with no parent and not attached, so the returned root can be set as a dialog's
     * content view.
     */
    public static ConvertDialogBinding inflate(LayoutInflater inflater) {
        return new ConvertDialogBinding(inflater.inflate(R.layout.control_convert_dialog, null, false));
    }

    public View getRoot() {
        return root;
    }
}
