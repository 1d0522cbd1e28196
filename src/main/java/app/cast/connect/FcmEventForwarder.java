/*
 * Completion listener that passes each finished Task, unchanged, to
 * CastFcmService.Companion.onTokenTask.
 */
package app.cast.connect;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.torsavia.cast.xcast.service.CastFcmService;

public final class FcmEventForwarder implements OnCompleteListener {
@Override public final void onComplete(Task token) {
CastFcmService.Companion.onTokenTask(token);
}
}
