package app.lockfree

import java.util.concurrent.atomic.AtomicReference

/**
 * An atomic reference read and written through value, with compareAndSet.
 */
class AtomicRef<T>(initial: T) {
    private val ref = AtomicReference(initial)

    var value: T
        get() = ref.get()
        set(value) = ref.set(value)

    /**
     * Compares by reference, as AtomicReference does, not by equals.
     */
    fun compareAndSet(expect: T, update: T): Boolean = ref.compareAndSet(expect, update)
}
