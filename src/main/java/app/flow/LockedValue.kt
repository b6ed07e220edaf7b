/*
 * Pairs a mutable value with a coroutine Mutex and implements Mutex by passing each call on to
 * that lock. `synchronized` runs a block while holding the lock.
 */
package app.flow

import kotlinx.coroutines.selects.SelectClause2
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Nothing stops direct access to `value`, so it is guarded only while a caller holds the lock.
 */
open class LockedValue<T>(
    var value: T, private val lock: Mutex = Mutex()
) : Mutex {
    override val onLock: SelectClause2<Any?, Mutex>
        get() = lock.onLock

    override fun holdsLock(owner: Any): Boolean = lock.holdsLock(owner)

    override val isLocked: Boolean get() = lock.isLocked

    override suspend fun lock(owner: Any?) {
        lock.lock(owner)
    }

    override fun tryLock(owner: Any?): Boolean = lock.tryLock(owner)

    override fun unlock(owner: Any?) {
        lock.unlock(owner)
    }

    /**
     * Runs [block] under the lock, with this value as its receiver.
     */
    suspend fun <R> synchronized(block: suspend LockedValue<T>.() -> R): R = withLock { block() }

}
