package app.core;

import android.util.Log;

import app.model.FetchErrorCallback;
import app.model.SoundLoadCallback;

/**
 * Runs on its own thread after a failed search: waits, then sends the next attempt. Mode 0
 * follows an HTTP error (5xx or 429), mode 1 a network failure; both wait 1 s per attempt made.
 */
public final class RetryRunnable implements Runnable {
    public final int retryCount;
    public final SoundLoadCallback success;
    public final FetchErrorCallback error;
    public final int mode;

    public RetryRunnable(int retryCount, SoundLoadCallback success, FetchErrorCallback error, int mode) {
        this.retryCount = retryCount;
        this.success = success;
        this.error = error;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Log.w("FreesoundApi", (mode == 0 ? "服务器错误" : "网络错误") + "，" + (retryCount + 1) + "秒后重试");
        try {
            // The wait grows by a second per attempt: 1 s after the first failure (retryCount 0),
            // then 2 s, then 3 s.
            Thread.sleep((retryCount + 1) * 1000L);
        } catch (InterruptedException e) {
            // An interrupt ends the chain, and no further attempt is sent.
            return;
        }
        FreesoundApi.requestSound(retryCount + 1, success, error);
    }
}
