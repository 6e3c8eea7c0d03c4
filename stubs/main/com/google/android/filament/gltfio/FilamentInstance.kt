// Stand-in for Filament's gltfio model instance (not served here): the loaded model file's bytes.
package com.google.android.filament.gltfio

class FilamentInstance(val path: String, val data: ByteArray)
