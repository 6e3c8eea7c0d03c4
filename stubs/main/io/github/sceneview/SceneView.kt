// Stand-in for the SceneView 3D renderer (io.github.sceneview), which is not served here.
// It draws nothing: it keeps the nodes it is given, loads models through ModelLoader, and calls
// onFrame every 16 ms (one frame at 60 fps) while attached, so the app's per-frame code runs.
package io.github.sceneview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import io.github.sceneview.loaders.ModelLoader
import io.github.sceneview.node.Node

class SceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs),
    Runnable {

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
        postDelayed(this, FRAME_MILLIS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(this)
        super.onDetachedFromWindow()
    }

    override fun run() {
        onFrame?.invoke(System.nanoTime())
        if (isAttachedToWindow) postDelayed(this, FRAME_MILLIS)
    }

    private companion object {
        const val FRAME_MILLIS = 16L
    }
}
