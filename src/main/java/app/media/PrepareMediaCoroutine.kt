/*
 * Loads a URL into the service's looping media player. When loading throws, it maps the failure to
 * a user message and then either retries through playUrl or reports the error to the callback. The
 * class wraps this work as a suspend lambda body.
 */
package app.media

import android.util.Log
import com.wellara.sleepyandroid.service.AudioPlaybackService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.io.IOException
import kotlin.coroutines.Continuation

/**
 * The load of a URL that AudioPlaybackService.playUrl builds and launches in its scope.
 */
class PrepareMediaCoroutine(
    val service: AudioPlaybackService,
    val url: String,
    val retryCount: Int,
    val maxRetries: Int,
    val soundId: Int,
    val soundName: String,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = service.prepareMediaCoroutine(url, retryCount, maxRetries, soundId, soundName)
}

internal suspend fun AudioPlaybackService.prepareMediaCoroutine(
    url: String,
    retryCount: Int,
    maxRetries: Int,
    soundId: Int,
    soundName: String
) {
    mediaPlayer?.apply {
        try {
            reset()
            setDataSource(url)
            isLooping = true
            // prepareAsync returns at once, and completion and later errors arrive through the
            // player's listeners. Only failures thrown synchronously by these calls reach the
            // catch.
            prepareAsync()
        } catch (e: Exception) {
            Log.e("AudioService", "加载音频失败", e)

            // Order matters here. The message-specific IOException checks, matched ignoring case,
            // must precede the generic IOException branch, which would otherwise take them all.
            val errorMsg = when {
                e is IOException && e.message?.contains("Connection refused", true) == true ->
                    "无法连接到音频服务器"

                e is IOException && e.message?.contains("timeout", true) == true ->
                    "音频加载超时"

                e is IOException && e.message?.contains("No such file or directory", true) == true ->
                    "音频文件不存在"

                e is IOException && e.message?.contains("Permission denied", true) == true ->
                    "无权限访问音频文件"

                e is IllegalArgumentException ->
                    "音频URL格式错误"

                e is IOException ->
                    "音频加载失败: ${e.message}"

                e is IllegalStateException ->
                    "播放器状态错误"

                else -> "加载失败: ${e.message}"
            }

            // 重试逻辑
            if ((e is IOException && (e.message?.contains("Connection refused", true) == true || e.message?.contains("timeout", true) == true)) && retryCount < maxRetries) {
                // Only refused connections and timeouts are retried, with linear backoff:
                // retryCount 0 waits 1 s and retryCount 1 waits 2 s. With maxRetries 2, the third
                // such failure goes to onError.
                delay(1000L * (retryCount + 1))  // 延迟后重试
                loading = false
                playUrl(soundId, soundName, url, retryCount + 1, maxRetries)  // 递归调用playUrl进行重试
            } else {
                callback?.onError(errorMsg)
                loading = false
            }
        }
    } ?: run {
        callback?.onError("播放器未初始化")
        loading = false
    }
}
