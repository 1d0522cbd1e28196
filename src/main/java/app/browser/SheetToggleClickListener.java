/*
 * Click listener bound to one ResolutionBottomSheet. Each click goes through the static
 * onToggleClicked to that sheet's private toggleResolutionList, which shows or hides the sheet's
 * title.
 */
package app.browser;

import android.view.View;

public final class SheetToggleClickListener implements View.OnClickListener {

    public final ResolutionBottomSheet sheet;

    public SheetToggleClickListener(ResolutionBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ResolutionBottomSheet.onToggleClicked(
                this.sheet,
                view
        );
    }

}
