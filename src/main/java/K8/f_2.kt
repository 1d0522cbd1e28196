/*
 * Copies a collection's elements into an array, sizing from collection.size but trusting the
 * iterator, so a collection that grows or shrinks during the copy still yields exactly the
 * elements iterated. a returns a new Object array trimmed to the count. b fills the caller's array
 * when it is large enough, otherwise a new array of the same component type, and it nulls the slot
 * after the last element.
 */
@file:JvmName("f_2")

package K8

import java.util.Arrays

public fun a(collection: Collection<*>): Array<Any?> {
    val listSize = collection.size
    if (listSize == 0) return a
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return a
    var result = arrayOfNulls<Any>(listSize)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grows by about half: i = 10 gives (31 ushr 1) = 15.
            var newSize = (i * 3 + 1).ushr(1)
            // A size not above i means the multiplication overflowed, so fall back to the largest
            // size, or fail if the array is already that large.
            if (newSize <= i) {
                // check if overflow
                newSize = Int.MAX_VALUE - 2
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
            }
            result = Arrays.copyOf(result, newSize)
        }
        // The iterator ran out before size was reached: trim to the i elements actually read.
        if (!iterator.hasNext()) return Arrays.copyOf(result, i)
    }
}

/**
 * One shared empty result returned for every empty collection, so those calls allocate nothing.
 */
private val a = arrayOfNulls<Any?>(0)

public fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) array[0] = null // null-terminate
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null // null-terminate
        return array
    } else {
        var result = array.size.let { arraySize ->
            if (size > arraySize)
                // The caller's array is too small: make a new one with the same runtime component
                // type, so casts to the typed array hold.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            else
                array
        }
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) return result
                var newSize = (i * 3 + 1).ushr(1)
                if (newSize <= i) {
                    // check if overflow
                    newSize = Int.MAX_VALUE - 2
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                }
                result = result.copyOf(newSize)
            }
            if (!iterator.hasNext()) {
                // shrink array
                if (result === array) {
                    // The caller's array had spare room, so a null after the last element marks
                    // the end, as toArray(T[]) does.
                    array[i] = null // null-terminate
                    return array
                } else {
                    return result.copyOf(i)
                }
            }
        }
    }
}
