package app.cache

/**
 * The sleep timer's countdown: each run reports the remaining minutes and seconds to the listener
 * and runs again a second later, until the end time, where the timer expires.
 */
class CountdownTick(val mode: Int, val timer: SleepTimer) : Runnable {
    override fun run() {
        // A tick of a disabled timer, or of a replaced task, stops here and ends its chain.
        if (!timer.timerEnabled || timer.countdownTask !== this) return
        val remaining = timer.endTimeMillis - System.currentTimeMillis()
        if (remaining <= 0) {
            timer.onTimerExpired()
            return
        }
        // Rounds up, so 1 ms left shows 0:01 and 60001 ms shows 1:01.
        val seconds = ((remaining + 999) / 1000).toInt()
        timer.listener?.onTimerTick(seconds / 60, seconds % 60)
        timer.handler.postDelayed(this, 1000)
    }
}
