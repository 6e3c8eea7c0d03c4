package app.coroutine.job

/**
 * The identity hash code in hex, as debug strings show an object.
 */
val Any.hexAddress: String
    get() = Integer.toHexString(System.identityHashCode(this))
