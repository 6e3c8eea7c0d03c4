package app.model.scene

import app.model.SpinState
import io.github.sceneview.SceneView
import io.github.sceneview.node.ModelNode

/** Builds the Java ModelRotationAction with the argument names that ModelLoadCoroutine passes. */
fun ModelRotationAction(spinState: SpinState, modelNode: ModelNode, tilt: Float, sceneView: SceneView) =
    app.model.ModelRotationAction(spinState, modelNode, tilt, sceneView)
