/*
 * Runs PremiumExitDialog's static laid-out callback for the dialog it holds when this runnable is
 * run.
 */
package app.cast.ui;

public final class ActionRunnable implements Runnable {
    public final PremiumExitDialog handler;

    public ActionRunnable(PremiumExitDialog handler) {
      this.handler = handler;
   }

    @Override
    public final void run() {
      PremiumExitDialog.onLaidOut(this.handler);
   }
}
