package app.model

import kotlin.jvm.internal.Ref

/** The spin angle that a planet's loader resets and its per-frame rotation advances. */
typealias SpinState = Ref.FloatRef

/**
 * Sets the angle in place, so every holder of this reference sees the new value.
 */
fun SpinState.updateAngle(angle: Float) {
    element = angle
}

