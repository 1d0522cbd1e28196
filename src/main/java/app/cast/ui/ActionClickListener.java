/*
 * Forwards each click, with the clicked view, to PremiumExitDialog's static purchase handler for
 * the dialog it holds.
 */
package app.cast.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final PremiumExitDialog handler;

    public ActionClickListener(PremiumExitDialog handler) {
      this.handler = handler;
   }

    @Override
    public final void onClick(View view) {
      PremiumExitDialog.onPurchaseClicked(this.handler, view);
   }
}
