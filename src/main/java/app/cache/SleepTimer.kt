/*
 * Runs a sleep countdown that outlives the process. start records the end time in shared
 * preferences, schedules a wake-up alarm to TimerReceiver and begins a CountdownTick on the
 * main-looper handler. cancel removes the alarm and the tick, resets the fields, clears the
 * preferences and calls onTimerCancelled. onTimerExpired does the same cleanup without touching
 * the alarm and calls onTimerFinished. The init block reloads the saved state and then either
 * expires an overdue timer or restarts the tick.
 */
package app.cache

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import com.wellara.sleepyandroid.service.TimerReceiver

class SleepTimer(val context: Context) {

    // 定时器状态
    @JvmField
    var timerEnabled = false
    /**
     * Wall-clock epoch milliseconds at which the timer ends, 0 when no timer is set.
     */
    var endTimeMillis: Long = 0L
    var durationMinutes = 0

    // 倒计时任务
    var countdownTask: CountdownTick? = null

    // The one handler the countdown is posted and removed through.
    val handler = Handler(context.mainLooper)

    @JvmField
    var listener: SleepTimerListener? = null

    // SharedPreferences 键
    companion object {
        const val PREFS_NAME = "sleep_timer_prefs"
        const val KEY_TIMER_ENABLED = "timer_enabled"
        const val KEY_DURATION = "timer_duration"
        const val KEY_END_TIME = "timer_end_time"
    }

    /**
     * 开始定时: the alarm to TimerReceiver, the saved state and a countdown tick each second
     */
    fun start(minutes: Int) {
        durationMinutes = minutes
        // The 60_000L literal makes the product a Long, so large minute counts cannot overflow
        // Int; for example, 30 minutes gives now + 1,800,000 ms.
        endTimeMillis = System.currentTimeMillis() + minutes * 60_000L
        timerEnabled = true
        // apply writes asynchronously. The saved end time is what lets init resume the countdown
        // after a restart.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_TIMER_ENABLED, true)
            .putInt(KEY_DURATION, minutes)
            .putLong(KEY_END_TIME, endTimeMillis)
            .apply()

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, TimerReceiver::class.java).apply {
            action = "com.sleepwell.TIMER_COMPLETE"
        }
        // cancel builds the same component, action and request code 1002, so both calls resolve to
        // one PendingIntent. That match lets cancel remove this alarm, and starting again replaces
        // the earlier alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 1002, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // RTC_WAKEUP uses wall-clock time and wakes the device; set is inexact, so the system may
        // deliver the alarm somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, endTimeMillis, pendingIntent)

        // Removes any earlier tick before posting a new one, so a second start never leaves two
        // countdowns running.
        stopCountdown()
        countdownTask = CountdownTick(14, this)
        (countdownTask as CountdownTick).run()
        Log.d("SleepTimer", "定时器已启动: $minutes 分钟")
    }

    /**
     * 取消定时器
     */
    fun cancel() {
        // With no active timer, nothing is cancelled or cleared and onTimerCancelled is not
        // called.
        if (!timerEnabled) return

        // 取消闹钟
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, TimerReceiver::class.java).apply {
            action = "com.sleepwell.TIMER_COMPLETE"
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context, 1002, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager.cancel(pendingIntent)

        // 停止倒计时
        stopCountdown()

        // 更新状态
        timerEnabled = false
        durationMinutes = 0
        endTimeMillis = 0

        // 清空保存的状态
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()

        // 通知回调
        if (listener != null) {
            listener?.onTimerCancelled()
        }

        Log.d("SleepTimer", "定时器已取消")
    }

    /**
     * 停止倒计时
     */
    fun stopCountdown() {
        countdownTask?.let {
            // removeCallbacks only reaches tasks posted through the same handler.
            handler.removeCallbacks(it)
        }
        countdownTask = null
    }

    /**
     * 倒计时结束处理
     */
    fun onTimerExpired() {
        stopCountdown()
        timerEnabled = false

        // 清空状态
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()

        // 通知回调
        if (listener != null) {
            listener?.onTimerFinished()
        }

        Log.d("SleepTimer", "定时器结束")
    }

    init {
        // 恢复定时器状态
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        timerEnabled = prefs.getBoolean(KEY_TIMER_ENABLED, false)
        durationMinutes = prefs.getInt(KEY_DURATION, 0)
        endTimeMillis = prefs.getLong(KEY_END_TIME, 0)

        // An end time already in the past, for example after the device was off beyond it, expires
        // at once. The listener is declared before init and is still null here, so this expiry
        // notifies no one.
        if (timerEnabled && endTimeMillis > 0) {
            val remaining = endTimeMillis - System.currentTimeMillis()
            if (remaining <= 0) {
                // 定时器已过期
                onTimerExpired()
            } else {
                // 重新启动倒计时
                stopCountdown()
                countdownTask = CountdownTick(14, this)
                (countdownTask as CountdownTick).run()
            }
        }
    }
}
