package app.lockfree

/**
 * A node of a doubly linked lock-free list. A node in no list links to itself; a removed node's
 * next is a LockFreeRemoved holding the node that followed it.
 */
open class LockFreeLinkedListNode {
    val nextRef = AtomicRef<Any>(this)
    val prevRef = AtomicRef(this)
    // the removed marker of this node, made once and then reused
    val removedRef = AtomicRef<LockFreeRemoved?>(null)

    val isRemoved: Boolean get() = nextRef.value is LockFreeRemoved

    /**
     * Walks prev links left until it finds the node whose next is this one, unlinking removed
     * nodes met on the way, and stores it as prev. Returns it, or null when this node is removed.
     */
    fun correctPrev(): LockFreeLinkedListNode? {
        val oldPrev = prevRef.value
        var prev: LockFreeLinkedListNode = oldPrev
        var last: LockFreeLinkedListNode? = null // last.next === prev
        while (true) {
            val prevNext: Any = prev.nextRef.value
            when {
                prevNext === this -> {
                    // prev is already stored, so no write is needed.
                    if (oldPrev === prev) return prev
                    // Another thread changed prev in the meantime, so the walk restarts from the
                    // new value.
                    if (!prevRef.compareAndSet(oldPrev, prev)) return correctPrev()
                    return prev
                }
                // Checked after the match above, so a node removed during the walk returns null.
                isRemoved -> return null
                prevNext is LockFreeRemoved -> {
                    if (last !== null) {
                        // prev was removed after last linked to it: link last past it
                        if (!last.nextRef.compareAndSet(prev, prevNext.ref)) return correctPrev()
                        prev = last
                        last = null
                    } else {
                        // No left neighbour is known yet, so the walk steps further back past the
                        // removed node.
                        prev = prev.prevRef.value
                    }
                }
                else -> {
                    // prev is remembered, so that a removed node found next can be unlinked from
                    // it.
                    last = prev
                    prev = prevNext as LockFreeLinkedListNode
                }
            }
        }
    }
}
