package com.torsavia.cast.xcast;

/**
 * Each run calls ConvertCallback.startConvertTask on the task given at construction.
 */
public final class DialogTaskStarter implements Runnable {
  public final PhotoCastController.ConvertCallback task;

  public DialogTaskStarter(PhotoCastController.ConvertCallback task) {
    super();
    this.task = task;
  }

  @Override
  public final void run() {
    PhotoCastController.ConvertCallback.startConvertTask(this.task);
  }
}
