/*
 * Stores a coroutine context as a chain of nodes, each holding one element and a left side with
 * the rest of the chain. Lookups and removal walk leftward from the newest element. Equality
 * ignores order by comparing size and membership, fold visits the oldest element first, and
 * minusKey rebuilds only the nodes in front of a removed element.
 */
package app.context

import java.io.Serializable

import functions.FoldOperation
import support.ContextSupport

class CombinedContext(val element: Element, val left: CoroutineContext) : CoroutineContext, Serializable {

    override fun plus(context: CoroutineContext): CoroutineContext {
		return ContextSupport.plus(this,context)
	}
	
	/**
	 * Walks left until an element answers for the key; the final non-combined left handles the
	 * last lookup itself.
	 */
	override operator fun <E : Element> get(key: CoroutineContextKey<E>): E? {
		var current = this
        while (true) {
            val found = current.element.get(key)

            if (found != null) {
                return found
            }

            val next = current.left
            if (next !is CombinedContext) return next.get(key)

            current = next
        }
    }
	
	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		// The size check comes first because it is cheap, and it also keeps a subset from passing
		// containsAll.
		return other is CombinedContext
			&& other.size() == size() && other.containsAll(this)
	}

	// A combined context always holds at least two elements
	private fun size(): Int {
		var current = this
		var size = 2
		while (true) {
			current = current.left as? CombinedContext ?: return size
			size++
		}
	}

	private fun contains(element: Element): Boolean {
		return get(element.key) == element
	}

	private fun containsAll(context: CombinedContext): Boolean {
		var current = context
		while (true) {
			if (!contains(current.element)) {
				return false
			}
			val next = current.left
			if (next is CombinedContext) {
				current = next
			} else {
				// The innermost left of a chain is expected to be a single element.
				return contains(next as Element)
			}
		}
	}

	override fun hashCode(): Int {
		// This adds up to the sum of all element hashes, so order does not matter, which matches
		// equals: a chain of A and B hashes to A.hash + B.hash.
		return left.hashCode() + element.hashCode()
	}

	override fun <R> fold(initial: R, operation: FoldOperation<R>): R {
        // Folding the left side first makes toString list elements oldest first.
        return  operation.invoke(left.fold(initial, operation), element)
    }

	override fun toString(): String {
		return "[" + fold("", ToStringOperation.INSTANCE) + "]";
	}

	override fun minusKey(key: CoroutineContextKey<*>): CoroutineContext {
		if (element.get(key) != null) {
			return left
		} else {
			val newLeft = left.minusKey(key)
			// Returning this when nothing was removed avoids allocating; when the left side
			// collapses to empty, the lone element stands for the whole context.
			return if (newLeft === left) {
				this
			} else if (newLeft === EmptyContext.INSTANCE) {
				element
			} else {
				CombinedContext(element, newLeft)
			}
		}
	}
}
