package com.torsavia.cast.xcast;

/**
 * Runnable that calls MainActivity.handleStop on the activity captured at construction.
 */
public final class MainStopRunnable implements Runnable {
    public final MainActivity activity;

    public MainStopRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity.handleStop(this.activity);
    }
}
