package app.monitor;

import android.util.Log;

import com.wellara.sleepyandroid.SleepyApplication;

import app.util.MemoryStats;

/**
 * The low-memory action: MemoryMonitorTask starts it on its own thread when less than 100 MB is
 * free. It asks for a garbage collection and logs the free memory after it. 13 is the only kind
 * the app creates; the target is the application.
 */
public final class MonitorRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MonitorRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // A target that is not the SleepyApplication fails this cast.
        SleepyApplication application = (SleepyApplication) this.target;
        Log.w("SleepyApplication", "可用内存不足100MB，开始清理内存");
        // System.gc only requests a collection, so the free memory logged afterwards may not
        // change.
        System.gc();
        Log.d("SleepyApplication", "内存清理完成，可用: " + MemoryStats.getAvailableMemory(application) + "MB");
    }
}
