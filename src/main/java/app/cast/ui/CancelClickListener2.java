/*
 * Forwards each click, with the clicked view, to PremiumExitDialog's static close handler for the
 * dialog it holds.
 */
package app.cast.ui;

import android.view.View;

public final class CancelClickListener2 implements View.OnClickListener {
    public final PremiumExitDialog handler;

    public CancelClickListener2(PremiumExitDialog handler) {
      this.handler = handler;
   }

    @Override
    public final void onClick(View view) {
      PremiumExitDialog.onCloseClicked(this.handler, view);
   }
}
