/*
 * Builds Handlers whose messages are asynchronous, choosing by API level between
 * Handler.createAsync and the non-public three-argument constructor, both reached through
 * reflection. The init block wraps a main-looper handler as a coroutine dispatcher, and any
 * failure there becomes null.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlers {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // 基于主线程 Handler 创建调度器，失败时结果为 null
        runCatching { createHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()
    }

    /* 智能 Handler - 自动处理 Android 版本差异 ***********************************/
    fun createHandler(looper: Looper): Handler {
        // On API 28 and later, createAsync is static, so invoke receives null as its receiver.
        // Asynchronous messages are not held back by synchronization barriers in the looper.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9.0+ 使用 createAsync 创建异步 Handler
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            // Android 9.0 以下使用异步 Handler 构造函数
            val asyncConstructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                // If the constructor does not exist, this falls back to a plain handler whose
                // messages are synchronous.
                return Handler(looper) // 降级到普通 Handler
            }
            asyncConstructor.newInstance(looper, null, true)
        }
    }



}
