/*
 * View click listener that passes every click, with its view, to ClickHandlerHost.handleClick for
 * the host given at construction.
 */
package app.cast.list;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {

    public final ClickHandlerHost host;

    public ClickForwarder(ClickHandlerHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ClickHandlerHost.handleClick(host, view);
    }
}
