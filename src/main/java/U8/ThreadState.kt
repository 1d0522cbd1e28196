/*
 * Records, in fold order, each thread context element with the old value its update returned.
 * restore walks them in reverse, so the element updated first is restored last.
 */
package U8

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal class ThreadState(
    @JvmField val context: CoroutineContext,
    size: Int
) {
    private val values: Array<Any?> = arrayOfNulls(size)

    private val elements: Array<ThreadContextElement<Any?>?> = arrayOfNulls(size)

    private var index = 0

    fun append(element: ThreadContextElement<Any?>, value: Any?) {
        values[index] = value
        elements[index] = element
        index++
    }

    fun restore(context: CoroutineContext) {
        for (index in elements.indices.reversed()) {
            elements[index]!!.restoreThreadContext(context, values[index])
        }
    }
}
