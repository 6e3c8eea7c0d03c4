package app.sequence

import java.util.NoSuchElementException

/**
 * Iterates a SequenceSource lazily: the first value from initializer, each next one from step,
 * until one of them returns null.
 */
class SequenceIterator(val source: SequenceSource) : Iterator<Any> {
    var nextValue: Any? = null
    var state = -2 // -2 for initial unknown, -1 for pending next, 0 for end, 1 for has next

    fun advance() {
        nextValue = if (state == -2) {
            source.initializer()
        } else {
            // State -1 is set only after a non-null value is returned, so the previous value
            // exists here.
            source.step(nextValue!!)
        }
        // A null result ends the sequence; state 0 is never advanced.
        state = if (nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            advance()
        }
        return state == 1
    }

    override fun next(): Any {
        if (state < 0) {
            advance()
        }
        if (state == 0) {
            throw NoSuchElementException()
        }
        val value = nextValue as Any
        state = -1
        return value
    }
}
