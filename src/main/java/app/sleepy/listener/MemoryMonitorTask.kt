/*
 * Runs as a timer task that logs memory use and free storage, and starts a MonitorRunnable thread
 * when the system reports less than 100 MB of available memory.
 */
package app.sleepy.listener

import android.app.ActivityManager
import android.content.Context
import android.os.StatFs
import android.util.Log
import com.wellara.sleepyandroid.SleepyApplication
import app.monitor.MonitorRunnable
import app.util.MemoryStats
import java.util.TimerTask

// 内存监控任务类
class MemoryMonitorTask(val application: SleepyApplication) : TimerTask() {
    override fun run() {
        application.apply {
            // 检查可用内存
            val availableMemory = MemoryStats.getAvailableMemory(application)
            val totalMemory = MemoryStats.getTotalMemory(application)
            // Reads the stats again and guards against a zero total; for example, a total of 4000
            // and 1000 available give (4000 - 1000) * 100 / 4000 = 75.
            val usedPercentage = run {
                val total = MemoryStats.getTotalMemory(application)
                val available = MemoryStats.getAvailableMemory(application)
                if (total > 0) (total - available) * 100 / total else 0
            }

            // 检查存储空间
            val availableStorage = try {
                // Falls back to internal files when external storage is unavailable; free bytes
                // are divided by 1048576, so 1,000,000 blocks of 4096 bytes report 3906 MB.
                val externalStorage = getExternalFilesDir(null) ?: filesDir
                val stat = StatFs(externalStorage.path)
                val blockSize = stat.blockSizeLong
                val availableBlocks = stat.availableBlocksLong
                (availableBlocks * blockSize) / 1048576 // MB
            } catch (e: Exception) {
                Log.e("SleepyApplication", "获取存储空间失败: ${e.message}")
                -1L
            }

            // A storage value of -1 here means the StatFs query failed.
            Log.d("SleepyApplication", "内存状态 - 可用: ${availableMemory}MB, 总内存: ${totalMemory}MB, 使用率: ${usedPercentage}%, 可用存储: ${availableStorage}MB")

            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)

            val availableMemoryNow = (memoryInfo.availMem / (1024 * 1024)).toInt()

            // 如果可用内存少于100MB，启动新线程处理
            if (availableMemoryNow < 100) {
                // Inside apply, this is the application; each run that finds low memory starts
                // another thread.
                Thread(MonitorRunnable(13, this)).start()
            }
        }
    }
}
