/*
 * Waits for the manager's service to become non-null and then hands it the file and sound to play,
 * logging and giving up after three failed checks; the class wraps that wait as a suspend lambda
 * body.
 */
package app.cache

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

internal suspend fun AudioPlayerManager.bindAndPlayRetry(fileName: String, soundName: String) {
    var attempts = 0
    val maxAttempts = 3
    val retryDelay = 500L

    // 等待服务绑定
    delay(retryDelay)

    while (attempts < maxAttempts) {
        if (service != null) {
            service?.playSound(fileName, soundName)
            return
        }
        attempts++
        Log.w("AudioManager", "服务绑定重试: $attempts/$maxAttempts")
        // The service is checked at about 500, 1000 and 1500 ms. The third miss returns here, so
        // the loop condition itself never ends the loop.
        if (attempts >= maxAttempts) {
            Log.e("AudioManager", "服务绑定失败，无法播放本地音乐")
            return
        }
        delay(retryDelay)
    }
}

/**
 * The wait for the service that AudioPlayerManager.playSound launches on the main dispatcher.
 */
class BindAndPlayRetry(
    val cacheManager: AudioPlayerManager,
    val fileName: String,
    val soundName: String,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = cacheManager.bindAndPlayRetry(fileName, soundName)
}
