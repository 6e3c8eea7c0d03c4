package app.coroutine.job

import app.lockfree.AtomicRef

/**
 * A job whose state lives in atomicStateRef: emptyNode while active with no node, a single node,
 * or a state holding the node list.
 */
open class JobSupport {
    /**
     * Starts as emptyNode: active, with no node.
     */
    val atomicStateRef = AtomicRef<Any?>(CoroutineScopes.emptyNode)
}
