/*
 * Forwards the exception of each task failure to CastCallbacks.logFailure.
 */
package com.torsavia.cast.xcast;

import tasks.FailureListener;

public final class FailureLogger implements FailureListener {
    @Override
    public final void onFailure(Exception exc) {
        CastCallbacks.logFailure(exc);
    }
}
