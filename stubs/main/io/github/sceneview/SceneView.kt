// Stand-in for the SceneView 3D renderer (io.github.sceneview), which is not served here.
// It draws nothing: it keeps the nodes it is given, loads models through ModelLoader, and calls
// onFrame once per display frame while attached, so the app's per-frame code runs.
package io.github.sceneview

import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import android.view.View
import io.github.sceneview.loaders.ModelLoader
import io.github.sceneview.node.Node

class SceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs),
    Choreographer.FrameCallback {

    val modelLoader = ModelLoader(context)
    var childNodes: List<Node> = emptyList()
    var onFrame: ((Long) -> Any?)? = null
    private var zOrderMediaOverlay = false

    fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        zOrderMediaOverlay = isMediaOverlay
    }

    fun removeChildNode(node: Node) {
        childNodes = childNodes - node
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Choreographer.getInstance().postFrameCallback(this)
    }

    override fun onDetachedFromWindow() {
        Choreographer.getInstance().removeFrameCallback(this)
        super.onDetachedFromWindow()
    }

    override fun doFrame(frameTimeNanos: Long) {
        onFrame?.invoke(frameTimeNanos)
        if (isAttachedToWindow) Choreographer.getInstance().postFrameCallback(this)
    }
}
