/*
 * Starts a coroutine body and passes any failure during the start to its completion.
 * startCoroutineCancellable builds a continuation from block, receiver and completion, intercepts
 * it, and resumes it through i_2.b with m_2.a(s_2.a) and the cancellable handler. startCoroutine
 * does the same for a given continuation through i_2.c. If starting throws, the completion is
 * resumed with the failure and the throwable is then rethrown unchecked.
 */
package coroutines;

import A8.e_2;

import B8.b_2;

import J8.l_2;
import J8.p_2;

import U8.i_2;

import x8.m_2;
import x8.n_2;
import x8.s_2;

public abstract class CoroutineStarter {
    public static final void startCoroutineCancellable(p_2 block, Object receiver, e_2 completion, l_2 cancellable) {
        try {
            e_2 continuationIntercepted = b_2.b(b_2.a(block, receiver, completion));
            m_2.a_2 companion = m_2.a;
            i_2.b(continuationIntercepted, m_2.a(s_2.a), cancellable);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    private static final void resumeWithException(e_2 completion, Throwable th) {
        try {
            m_2.a_2 companion = m_2.a;
            completion.h(m_2.a(n_2.a(th)));
            // After the completion receives the failed result, the same throwable is thrown again,
            // so the caller of the start method also sees it.
            throw th;
        } catch (Throwable th2) {
            throw rethrowUnchecked(th2);
        }
    }

    public static void startCoroutineCancellableDefault(p_2 block, Object receiver, e_2 completion, l_2 cancellable, int i, Object obj) {
        // Bit value 4 in i marks the cancellable argument as omitted, and null is passed instead.
        startCoroutineCancellable(block, receiver, completion, (i & 4) != 0 ? null : cancellable);
    }

    public static final void startCoroutine(e_2 coroutine, e_2 completion) {
        try {
            e_2 continuationIntercepted = b_2.b(coroutine);
            m_2.a_2 companion = m_2.a;

            Object box = m_2.a(s_2.a);
            int shifted = 6 << 0;
            i_2.c(continuationIntercepted, box, null, 2, null);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    /**
     * Casting to the generic T lets a checked throwable be thrown without a throws clause; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
