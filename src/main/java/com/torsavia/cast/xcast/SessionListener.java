/*
 * Forwards every session delivered to this SessionCallback to the static
 * DialogResultHandler.onSession.
 */
package com.torsavia.cast.xcast;

import session.Session;
import session.SessionCallback;

public final class SessionListener implements SessionCallback {
    @Override
    public final void onSession(Session session) {
        DialogResultHandler.onSession(session);
    }
}
