/*
 * Callback that receives a SUCCESS or FAIL status together with a Vector of results.
 */
package app.browser;

import java.util.Vector;

public interface ResultCallback {

    enum ResultStatus {
        SUCCESS, FAIL
    }

    void onResult(ResultStatus result, Vector items);
}
