/*
 * Runnable that hands the ConvertCallback captured at construction to the static
 * ConvertCallback.startConvertTask each time it runs.
 */
package com.torsavia.cast.xcast;

public final class DialogTaskStarter implements Runnable {
  public final ConvertCallback task;

  public DialogTaskStarter(ConvertCallback task) {
    super();
    this.task = task;
  }

  @Override
  public final void run() {
    ConvertCallback.startConvertTask(this.task);
  }
}
