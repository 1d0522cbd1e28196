/*
 * Adapts ResultListener for a DialogResultHandler. Each result is cast to ResultInfo and passed
 * with the owner to DialogResultHandler.onResult; any result of another type throws
 * ClassCastException.
 */
package com.torsavia.cast.xcast;

import result.ResultInfo;
import result.ResultListener;

public final class ResultCallbackAdapter implements ResultListener {
    public final DialogResultHandler owner;

    public ResultCallbackAdapter(DialogResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object obj) {
        DialogResultHandler.onResult(this.owner, (ResultInfo) obj);
    }
}
