package app.coroutine.job

import app.lockfree.LockFreeLinkedListNode
import app.lockfree.LockFreeRemoved

abstract class AbstractJobNode : LockFreeLinkedListNode(), Incomplete, NodeHolder {
    override val isActive get() = true
    override val list get() = null

    override fun dispose() {
        // Remove the node only while the job state still refers to it
        val owner = job
        // This loops again only when the compare-and-set below fails.
        while (true) { // lock-free loop on state
            val state = owner.atomicStateRef.value
            if (state !is AbstractJobNode) {
                if (state is NodeHolder && state.list != null) {
                    // unlink this node from the list
                    while (true) {
                        val next = nextRef.value
                        // A node whose next is itself is in no list.
                        if (next is LockFreeRemoved) return
                        if (next === this) return
                        next as LockFreeLinkedListNode
                        // The node's cached removed marker is reused so it is created only once.
                        val removed = next.removedRef.value ?: LockFreeRemoved(next).also { next.removedRef.value = it }
                        if (nextRef.compareAndSet(next, removed)) {
                            next.correctPrev()
                            return
                        }
                    }
                }
                return // node not in the list => do nothing
            }
            if (state !== this) return // not our node
            // A state that is this single node becomes emptyNode. If the compare-and-set fails,
            // the state changed, so it is re-read.
            if (owner.atomicStateRef.compareAndSet(state, CoroutineScopes.emptyNode)) return
        }
    }

    lateinit var job: JobSupport

    override fun toString() = "${javaClass.simpleName}@${this.hexAddress}[job@${this.job.hexAddress}]"

    abstract fun handleException(cause: Throwable)
    abstract val isCancellable: Boolean
}
