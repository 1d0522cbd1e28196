/*
 * Shows the convert_error toast when invoked through ConvertHelperCallback. If the controller's
 * ConvertHelper is available, it also deletes the converter output directory on a worker thread
 * and then posts back to start the converted cast again. Each step returns early once the
 * controller's view is no longer active.
 */
package com.torsavia.cast.xcast;

import app.convert.ConverterHolder;
import app.concurrent.AppExecutors;
import app.concurrent.FileUtils;
import app.concurrent.ToastHelper;

import java.io.File;

class ConvertCallback implements ConvertHelperCallback {

    final PhotoCastController host;

    ConvertCallback(PhotoCastController host) {
        this.host = host;
    }

    @Override
    public void invoke() {

        if (!host.isViewActive()) {
            return;
        }

        // The toast is posted to the root view's queue, so it is shown on the UI thread. It is
        // shown even when the converter turns out to be unavailable below.
        host.binding.getRoot().post(ConvertCallback::showConvertError);


        if (!host.convertHelper.isAvailable(host.mediaId)) {
            return;
        }


        // The directory is deleted off the UI thread. clearOutput then posts restartConvert back
        // to the root view, so startConvertedCast runs on the main thread.
        AppExecutors.getInstance().executeWorker(this::clearOutput);
    }

    private void restartConvert() {

        if (!host.isViewActive()) {
            return;
        }

        host.startConvertedCast();
    }

    private static void showConvertError() {

        ToastHelper.showToastRes(R.string.convert_error);
    }

    private void clearOutput() {

        File root = ConverterHolder.Companion.getOutputDir();

        FileUtils.deleteDir(root);

        host.binding.getRoot().post(this::restartConvert);
    }

    // Static bridges for DialogTaskRunnable, DialogTaskStarter and TaskRunnable.
    static void showFormatHint() { showConvertError(); }

    static void startConvertTask(ConvertCallback cb) { cb.restartConvert(); }

    static void onConvertCheck(ConvertCallback cb) { cb.clearOutput(); }
}
