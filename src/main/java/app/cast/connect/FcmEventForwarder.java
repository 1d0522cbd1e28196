package app.cast.connect;

import V3.e_2;
import V3.j_2;

import com.torsavia.cast.xcast.service.CastFcmService;

/**
 * Passes the received task unchanged to CastFcmService's token handler.
 */
public final class FcmEventForwarder implements e_2 {
@Override public final void a(j_2 token) {
CastFcmService.Companion.handleTokenTask(token);
}
}
