/*
 * Installs the ThreadContextElement values of a coroutine context on the current thread and later
 * restores them. A fold first sizes the state. It yields 0 with no elements, the element itself
 * with exactly one, and a count with two or more. updateThreadContext turns that into a marker,
 * the single element's old value or a ThreadState. The result must then be passed to
 * restoreThreadContext.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package U8

import kotlinx.coroutines.internal.Symbol

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlinx.coroutines.ThreadContextElement

@JvmField
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

// A count of zero keeps the single element itself as the state
private val countAll: (countState: Any?, element: Element) -> Any? =
    { countState, element ->
        if (element is ThreadContextElement<*>) {
            // Once the state holds the single element, the Int cast fails, so counting restarts at
            // 1 and a second element makes it 2. A third makes it 3.
            val count = countState as? Int ?: 1
            if (count == 0) element else count + 1
        } else {
            countState
        }
    }

private val findOne: (one: ThreadContextElement<Any?>?, element: Element) -> ThreadContextElement<Any?>? =
    { one, element ->
        one ?: (element as? ThreadContextElement<Any?>)
    }

private val updateState: (state: ThreadState, element: Element) -> ThreadState =
    { state, element ->
        if (element is ThreadContextElement<*>) {
            element as ThreadContextElement<Any?>
            val value = element.updateThreadContext(state.context)
            state.append(element, value)
        }
        state
    }

internal fun CoroutineContext.threadContextSize(): Any =
    fold<Any?>(0, countAll)!!

internal fun CoroutineContext.updateThreadContext(oldState: Any?): Any? {
    val state = oldState ?: threadContextSize()
    return when (state) {
        0 -> NO_THREAD_ELEMENTS
        is ThreadContextElement<*> -> state.updateThreadContext(this)
        else -> {
            // ThreadState gets an array of exactly the counted size, and updateState appends each
            // element's old value to it in fold order.
            fold(ThreadState(this, state as Int), updateState)
        }
    }
}

internal fun CoroutineContext.restoreThreadContext(oldState: Any?) {
    when (oldState) {
        NO_THREAD_ELEMENTS -> return
        is ThreadState -> oldState.restore(this)
        else -> {
            // With a single element, the first ThreadContextElement found is the one whose old
            // value oldState holds.
            val one = fold(null, findOne)!!
            one.restoreThreadContext(this, oldState)
        }
    }
}
