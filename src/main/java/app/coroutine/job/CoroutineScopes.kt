package app.coroutine.job

import app.lockfree.LockFreeLinkedListNode

object CoroutineScopes {
    /**
     * The state of an active job that holds no node.
     */
    val emptyNode: Incomplete = object : Incomplete {
        // Always active, with no list, since no node is registered yet.
        override val isActive get() = true
        override val list: LockFreeLinkedListNode? get() = null
        override fun toString() = "Empty{Active}"
    }
}
