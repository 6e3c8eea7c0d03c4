/*
 * Waits for the manager's service and then starts a URL preview that allows up to two retries; the
 * class wraps this wait as a suspend lambda body.
 */
package app.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

internal suspend fun AudioPlayerManager.previewPlayCoroutine(soundId: Int, soundName: String, previewUrl: String) {
    // 等待服务绑定完成
    delay(500)

    if (service != null) {
        service?.playUrl(soundId, soundName, previewUrl, retryCount = 0, maxRetries = 2)
    } else {
        // 服务未绑定，进行重试
        delay(1000)
        if (service != null) {
            service?.playUrl(soundId, soundName, previewUrl, retryCount = 0, maxRetries = 2)
        }
    }
}

/**
 * The wait for the service that AudioPlayerManager.startPlayback launches on the main dispatcher.
 */
class PreviewPlayCoroutine(
    val cacheManager: AudioPlayerManager,
    val soundId: Int,
    val soundName: String,
    val previewUrl: String,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = cacheManager.previewPlayCoroutine(soundId, soundName, previewUrl)
}
