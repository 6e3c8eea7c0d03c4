package app.sequence

/**
 * What a SequenceIterator walks: the first value, then each next value from the one before it;
 * a null from either ends the sequence.
 */
interface SequenceSource {

    /**
     * Called first; a null result gives an empty sequence.
     */
    fun initializer(): Any?

    fun step(value: Any): Any?
}
