/*
 * Builds Handlers on a given Looper, optionally asynchronous ones whose messages are not held by
 * sync barriers. It also exposes a coroutine dispatcher backed by an async main-looper Handler.
 */
package T8

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            if (Build.VERSION.SDK_INT >= 28) {
                // From API 28 the static Handler.createAsync is called through reflection, and any
                // reflection failure propagates to the caller.
                return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                // The hidden async constructor may be missing; fall back to a plain handler then
                val constructor: Constructor<Handler> = try {
                    Handler::class.java
                        .getDeclaredConstructor(
                            Looper::class.java, Handler.Callback::class.java, Boolean::class.java
                        )
                } catch (e: NoSuchMethodException) {
                    return Handler(looper)
                }
                // The callback is null, and true marks the handler asynchronous.
                return constructor.newInstance(looper, null, true)
            }
        } else {
            return Handler(looper)
        }
    }

    /**
     * Evaluated once when the object initializes. Any failure while creating the handler leaves
     * the dispatcher null instead of throwing.
     */
    val mainDispatcher: HandlerDispatcher? = runCatching {
        val mainHandler = createHandler(Looper.getMainLooper(), true)
        mainHandler.asCoroutineDispatcher()
    }.getOrNull()
}
