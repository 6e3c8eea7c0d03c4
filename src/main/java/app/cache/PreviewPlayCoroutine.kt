package app.cache

import kotlinx.coroutines.delay

internal suspend fun CacheManager.previewPlayCoroutine(soundId: Int, soundName: String, previewUrl: String) {
    // 等待服务绑定完成
    delay(500)

    // Only two checks, at 500 ms and 1500 ms; when both miss, nothing plays and nothing is logged.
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
