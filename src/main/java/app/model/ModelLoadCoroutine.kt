package app.model

import android.util.Log
import app.model.scene.ModelRotationAction
import com.google.android.filament.gltfio.FilamentInstance
import io.github.sceneview.SceneView
import io.github.sceneview.loaders.ModelSource
import io.github.sceneview.math.Position
import io.github.sceneview.math.Rotation
import io.github.sceneview.node.ModelNode
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ModelLoadCoroutine(
    private val request: ModelData,
    private val sceneView: SceneView,
    private val spinState: SpinState
) : suspend (CoroutineScope) -> Unit {
    // ModelListAdapter launches it from Java as the coroutine block, handing no continuation.
    constructor(request: ModelData, sceneView: SceneView, spinState: SpinState, completion: Continuation<*>?) :
        this(request, sceneView, spinState)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            Log.d("ModelLoader", "开始加载模型文件: ${request.modelPath}")

            // A null instance logs and returns before any node is created, so the scene is left
            // untouched.
            val modelInstance: FilamentInstance =
                sceneView.modelLoader.loadModel(request.modelPath, ModelSource(request.modelPath))
                    ?: run {
                        Log.e("ModelLoader", "模型实例创建失败: ${request.modelPath}")
                        return
                    }

            val modelNode = try {
                // Scale by planet name, e.g. 木星 or 土星 gives 0.7f and any unlisted name gives 0.6f.
                val nodeScale = when (request.name) {
                    "金星" -> 0.5f
                    "火星" -> 0.4f
                    "木星", "土星" -> 0.7f
                    "水星" -> 0.3f
                    else -> 0.6f
                }
                ModelNode(
                    modelInstance = modelInstance,
                    scale = nodeScale,
                    centerOrigin = Position(0f, 0f, 0f)
                )
            } catch (e: Exception) {
                Log.e("ModelLoader", "创建模型节点出错: ${e.message}")
                return
            }

            try {
                val isSaturn = request.name == "土星"

                // Tilt Saturn so its rings stay visible
                if (isSaturn || request.modelPath.contains("saturn", ignoreCase = true)) {
                    modelNode.rotation = Rotation(10f, 0f, 0f)
                    Log.d("ModelLoader", "为土星模型设置初始角度，使其光环可见")
                }

                // The node is attached before onFrame is set, so the rotation action always
                // targets a node already in the scene; it replaces the node of a recycled holder's
                // previous model.
                sceneView.childNodes = listOf(modelNode)

                // 10f matches the tilt applied above and keeps it while spinning; it is reset to 0f
                // for any model that is neither named 土星 nor has "saturn" in its path.
                var initialAngle = 10f
                try {
                    if (request.name != "土星" && !request.modelPath.contains("saturn", ignoreCase = true)) {
                        initialAngle = 0f
                    }
                } catch (e: Exception) {
                    Log.e("ModelAnimation", "计算初始角度时出错: ${e.message}")
                    initialAngle = 0f
                }

                try {
                    // Resets the spin angle to 0f before the frame callback starts; a failure here
                    // is logged and loading continues.
                    spinState.updateAngle(0f)
                } catch (e: Exception) {
                    Log.e("ModelAnimation", "初始化旋转角度时出错: ${e.message}")
                }

                // Assigning onFrame replaces any previous frame callback on this SceneView.
                sceneView.onFrame = ModelRotationAction(
                    spinState = spinState,
                    modelNode = modelNode,
                    tilt = initialAngle,
                    sceneView = sceneView
                )

                Log.d("ModelLoader", "成功加载模型: ${request.modelPath}")
            } catch (e: Exception) {
                Log.e("ModelLoader", "模型节点操作出错: ${e.message}")
                // On failure after attaching, the node is removed only if it is still among the
                // children.
                try {
                    if (sceneView.childNodes.contains(modelNode)) {
                        sceneView.removeChildNode(modelNode)
                    }
                } catch (cleanupEx: Exception) {
                    Log.e("ModelLoader", "清理模型节点出错: ${cleanupEx.message}")
                }
            }
        } catch (e: Exception) {
            Log.e("ModelLoader", "加载模型时出错: ${e.message}")
            e.printStackTrace()
        }
    }
}
