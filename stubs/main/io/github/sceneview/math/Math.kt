// Stand-in for SceneView's math types (not served here): a position and a rotation in degrees.
package io.github.sceneview.math

data class Position(val x: Float, val y: Float, val z: Float)

data class Rotation(val x: Float, val y: Float, val z: Float)
