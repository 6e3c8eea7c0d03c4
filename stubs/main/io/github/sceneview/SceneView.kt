// Stand-in for the SceneView 3D renderer (io.github.sceneview), which is not served here.
// It renders nothing: it keeps the nodes it is given, loads models through ModelLoader, and calls
// onFrame every 16 ms (one frame at 60 fps) while attached, so the app's per-frame code runs.
// As placeholder art it draws each model node as one solid disc, sized by the node's scale, in the
// colour of the first material's baseColorFactor in the node's model file.
package io.github.sceneview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import io.github.sceneview.loaders.ModelLoader
import io.github.sceneview.node.ModelNode
import io.github.sceneview.node.Node
import org.json.JSONObject

class SceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs),
    Runnable {

    val modelLoader = ModelLoader(context)
    var childNodes: List<Node> = emptyList()
        set(value) {
            field = value
            invalidate()
        }
    var onFrame: ((Long) -> Any?)? = null
    private var zOrderMediaOverlay = false

    /**
     * Only stored here; SceneView, a SurfaceView, would use it to layer its surface.
     */
    fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        zOrderMediaOverlay = isMediaOverlay
    }

    fun removeChildNode(node: Node) {
        childNodes = childNodes - node
    }

    override fun onDraw(canvas: Canvas) {
        for (node in childNodes.filterIsInstance<ModelNode>()) {
            val factor = JSONObject(String(node.modelInstance.data)).optJSONArray("materials")?.optJSONObject(0)
                ?.optJSONObject("pbrMetallicRoughness")?.optJSONArray("baseColorFactor") ?: continue
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.argb(factor.getDouble(3).toFloat(), factor.getDouble(0).toFloat(),
                factor.getDouble(1).toFloat(), factor.getDouble(2).toFloat())
            canvas.drawCircle(width / 2f, height / 2f, node.scale * minOf(width, height) / 2f, paint)
        }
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
