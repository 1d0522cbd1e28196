/*
 * Dialog button listener that passes each click to IptvListFragment.openFromDialog, with the tag
 * captured at construction, the dialog itself and the index of the pressed button.
 */
package app.cast.media;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final IptvListFragment owner;
    public final String tag;

    public DialogClickListener(IptvListFragment owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IptvListFragment.openFromDialog(this.owner, this.tag, dialog, which);
    }
}
