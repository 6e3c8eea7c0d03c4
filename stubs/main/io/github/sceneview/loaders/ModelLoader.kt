// Stand-in for SceneView's model loader: reads the glTF/GLB file from the app's assets and
// returns an instance holding its bytes, or null when the file cannot be read. Nothing is parsed.
package io.github.sceneview.loaders

import android.content.Context
import com.google.android.filament.gltfio.FilamentInstance

class ModelSource(val path: String)

class ModelLoader(private val context: Context) {
    fun loadModel(path: String, source: ModelSource): FilamentInstance? = try {
        FilamentInstance(source.path, context.assets.open(path).use { it.readBytes() })
    } catch (e: java.io.IOException) {
        null
    }
}
