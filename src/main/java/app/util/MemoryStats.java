/*
 * Reads a fresh ActivityManager.MemoryInfo on each call and converts its byte counts to whole
 * megabytes.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory as ActivityManager reports it, in MB (MemoryMonitorTask's log line).
 */
public final class MemoryStats {
    private MemoryStats() {
    }

    public static long getAvailableMemory(Context context) {
        // Dividing by 1048576 (1024 × 1024) truncates, so 1572864 bytes reports 1 MB.
        return memoryInfo(context).availMem / 1048576;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem / 1048576;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
}
