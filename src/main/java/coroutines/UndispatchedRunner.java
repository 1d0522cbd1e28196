/*
 * Calls a suspendable block directly on the calling thread and turns its outcome into a result.
 * startUndispatched runs the block with the receiver under the completion's context, restores that
 * context afterwards, and resumes the completion with the returned value unless it is b_2.c(); a
 * throw resumes it with the failure. undispatchedResult runs the block against a scoped coroutine,
 * passes a finished value to scopedCoroutine.V, and returns b_2.c(), returns the unwrapped state,
 * or throws the throwable held in a t_2.
 */
package coroutines;

import A8.e_2;
import A8.i_2;

import B8.b_2;

import C8.g_2;

import J8.p_2;

import K8.w_2;

import S8.o0_2;
import S8.t_2;

import U8.D_2;
import U8.x_2;

import x8.m_2;
import x8.n_2;

public abstract class UndispatchedRunner {


    public static final void startUndispatched(p_2 block, Object receiver, e_2 completion) {
        e_2 probedCompletion = g_2.a(completion);

        Object objInvoke;

        try {
            i_2 contextM = completion.getContext();
            // The context change is undone in finally, so it is restored whether the block returns
            // or throws.
            Object objUpdateThreadContext = D_2.c(contextM, null);
            try {
                objInvoke = ((p_2) w_2.b(block, 2)).m(receiver, probedCompletion);
            } finally {
                D_2.a(contextM, objUpdateThreadContext);
            }
        } catch (Throwable th) {
            m_2.a_2 companion = m_2.a;
            probedCompletion.h(m_2.a(n_2.a(th)));
            return;
        }

        // When the block returns b_2.c(), the completion is not resumed here.
        if (objInvoke != b_2.c()) {
            probedCompletion.h(m_2.a(objInvoke));
        }
    }

    public static final Object undispatchedResult(x_2 scopedCoroutine, Object obj, p_2 function2) {
        try {
            Object objInvoke;
            try {
                objInvoke = ((p_2) w_2.b(function2, 2)).m(obj, scopedCoroutine);
            } catch (Throwable th) {
                // A throw is wrapped in a t_2 so it goes through the same V step as a returned
                // value.
                objInvoke = new t_2(th, false, 2, null);
            }
            Object result;
            if (objInvoke == b_2.c()) {
                result = b_2.c();
            } else {
                Object state = scopedCoroutine.V(objInvoke);
                // A state equal to o0_2.b also produces b_2.c() instead of a value.
                if (state == o0_2.b) {
                    result = b_2.c();
                } else {
                    // A t_2 state carries a throwable in field a; throwing it here sends it
                    // through the outer catch, which rethrows it unchecked.
                    if (state instanceof t_2) {
                        throw ((t_2) state).a;
                    }
                    result = o0_2.h(state);
                }
            }
            return result;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
