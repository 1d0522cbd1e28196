/*
 * Holds up to maxPoolSize released objects in an array used as a stack. acquire returns the most
 * recently released object, or null when the pool is empty.
 */
package T

import androidx.core.util.Pools.Pool

class SimplePool<T : Any>(maxPoolSize: Int) : Pool<T> {
    private val pool: Array<Any?>
    private var poolSize: Int = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls(maxPoolSize)
    }

    private fun isInPool(instance: T): Boolean = (0 until poolSize).any { pool[it] === instance }

    override fun acquire(): T? {
        if (poolSize > 0) {
            val lastPooledIndex = poolSize - 1
            val instance = pool[lastPooledIndex] as T
            pool[lastPooledIndex] = null
            poolSize--
            return instance
        }
        return null
    }

    override fun release(instance: T): Boolean {
        // The check compares identity across the filled slots. Releasing an object that is already
        // pooled throws IllegalStateException.
        check(!isInPool(instance)) { "Already in the pool!" }
        // When the array is full, the object is not stored and release returns false.
        if (poolSize < pool.size) {
            pool[poolSize] = instance
            poolSize++
            return true
        }
        return false
    }
}
