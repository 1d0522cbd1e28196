/*
 * Stateless Runnable whose run only calls the static ConvertCallback.showFormatHint.
 */
package com.torsavia.cast.xcast;

public final class DialogTaskRunnable implements Runnable {
  @Override
  public final void run() {
    ConvertCallback.showFormatHint();
  }
}
