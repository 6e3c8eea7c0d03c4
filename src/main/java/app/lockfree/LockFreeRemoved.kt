package app.lockfree

/**
 * The next link of a removed node: marks the node as removed and keeps the node that followed it.
 */
class LockFreeRemoved(val ref: LockFreeLinkedListNode) {
    /**
     * Prints the held node, for example Removed[node], in debug output.
     */
    override fun toString() = "Removed[$ref]"
}
