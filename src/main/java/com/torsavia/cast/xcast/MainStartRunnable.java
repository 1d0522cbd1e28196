package com.torsavia.cast.xcast;

/**
 * Runnable that calls MainActivity.handleStart on the activity captured at construction.
 */
public final class MainStartRunnable implements Runnable {
    public final MainActivity activity;

    public MainStartRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity.handleStart(this.activity);
    }
}
