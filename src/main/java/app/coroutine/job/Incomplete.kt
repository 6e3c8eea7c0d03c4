package app.coroutine.job

import app.lockfree.LockFreeLinkedListNode

/**
 * A job state that is not final: whether the job is active, and the list of its nodes, null while
 * it has none.
 */
interface Incomplete {
    val isActive: Boolean
    /**
     * Null until the job has nodes to hold.
     */
    val list: LockFreeLinkedListNode?
}
