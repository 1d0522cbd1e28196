/*
 * Dialog button listener that passes the held SslErrorHandler, with the clicked dialog and button
 * index, to DialogHelper.onSslCancel.
 */
package app.concurrent;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslCancelClick implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslCancelClick(SslErrorHandler sslErrorHandler) {
        this.handler = sslErrorHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogHelper.onSslCancel(this.handler, dialogInterface, i);
    }
}
