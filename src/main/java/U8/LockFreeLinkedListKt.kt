/*
 * Supplies a shared marker for a false condition, and unwraps a linked-list next pointer, whether
 * it is a plain node or wrapped in Removed, back into its node.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package U8

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Removed
import kotlinx.coroutines.internal.Symbol

private val CONDITION_FALSE = Symbol("CONDITION_FALSE")

internal fun conditionFalse(): Any = CONDITION_FALSE

internal fun Any?.asLockFreeLinkedListNode(): LockFreeLinkedListNode =
    (this as? Removed)?.ref ?: (this as LockFreeLinkedListNode)
