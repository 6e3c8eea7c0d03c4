package app.sleepy.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.wellara.sleepyandroid.SleepyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's uncaught-exception handler. It writes the crash to a log file under files/crash_logs,
 * then asks on the current activity whether to mail the log (the app restarts after the chooser)
 * or only to restart. With no activity to ask on, the handler that was installed before takes the
 * crash.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final SleepyApplication application;
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public Activity currentActivity;

    public CrashHandler(SleepyApplication application) {
        this.application = application;
        // Read in the constructor, before this instance can be installed, so it holds the handler
        // that came before.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The last resumed activity, until it is destroyed: the dialog needs an activity window.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the tracked activity clears it; destroying an older activity leaves the
                // resumed one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("SleepyApplication", "应用崩溃: " + throwable.getMessage(), throwable);
        // Written before any branch, so the log exists whichever way the crash continues.
        String logPath = writeCrashLog(thread, throwable);
        Activity activity = this.currentActivity;
        if (activity == null) {
            // With no earlier handler, the crash is only logged and written to the file.
            if (this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, throwable);
            }
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showCrashDialog(activity, logPath);
            // The exception ended the main thread's message loop: loop again so the dialog answers.
            Looper.loop();
        } else {
            // Off the main thread the main loop still runs, so posting the dialog there is enough.
            new Handler(Looper.getMainLooper()).post(() -> showCrashDialog(activity, logPath));
        }
    }

    /**
     * Returns the log file's path; when the file could not be written the mail says so.
     */
    public final String writeCrashLog(Thread thread, Throwable throwable) {
        // Second resolution: a second crash in the same second overwrites the same file.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File dir = new File(this.application.getFilesDir(), "crash_logs");
        File logFile = new File(dir, "crash_" + time + ".txt");
        // The mkdirs result is not checked; a folder that cannot be made makes the writer fail,
        // which is caught below.
        dir.mkdirs();
        try (PrintWriter writer = new PrintWriter(new FileWriter(logFile))) {
            writer.println("时间: " + time);
            writer.println("线程: " + thread.getName());
            writer.println("设备: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
            writer.println();
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            Log.e("SleepyApplication", "保存崩溃日志失败: " + e.getMessage());
        }
        return logFile.getAbsolutePath();
    }

    /**
     * Needs the main thread and a live activity window; uncaughtException calls it only that way.
     */
    public final void showCrashDialog(Activity activity, String logPath) {
        new MaterialAlertDialogBuilder(activity)
            .setTitle("应用崩溃")
            .setMessage("应用发生了意外错误，崩溃日志已保存。是否将日志发送给开发者？")
            .setCancelable(false)
            .setPositiveButton("发送日志", new CrashReportClickListener(this.application, logPath, 0))
            .setNegativeButton("重启应用", new ApiKeyDialogClickListener(0, this.application))
            .show();
    }
}
