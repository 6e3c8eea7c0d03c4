// Stand-in for SceneView's scene nodes (not served here): a model placed in the scene with a
// scale, an origin and a rotation that the app turns each frame. SceneView draws each as a disc.
package io.github.sceneview.node

import com.google.android.filament.gltfio.FilamentInstance
import io.github.sceneview.math.Position
import io.github.sceneview.math.Rotation

open class Node {
    var rotation = Rotation(0f, 0f, 0f)
}

class ModelNode(val modelInstance: FilamentInstance, val scale: Float, val centerOrigin: Position) : Node()
