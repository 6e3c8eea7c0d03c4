/*
 * Sets process-wide behaviour at startup: a default uncaught-exception handler built on this
 * application, and a Timer that runs a MemoryMonitorTask right away and then every 60 seconds on
 * the timer's own thread. restartApp starts the launch activity in a new task and then kills the
 * process; onTerminate cancels the timer.
 */
package com.wellara.sleepyandroid;

import android.app.Application;
import android.content.Intent;

import java.util.Timer;

import app.sleepy.listener.CrashHandler;
import app.sleepy.listener.MemoryMonitorTask;

public final class SleepyApplication extends Application {
    public static final int INITIAL_DELAY = 0;
    public Timer timer;
    
    @Override
    public final void onCreate() {
        super.onCreate();
        
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        
        timer = new Timer();
        // Runs once a minute, starting immediately
        timer.scheduleAtFixedRate(
            new MemoryMonitorTask(this),
            INITIAL_DELAY,
            60000L
        );
    }

    public final void restartApp() {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        
        // NEW_TASK is needed because the activity is started from an application context.
        if (launchIntent != null) launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchIntent);
        
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
    
    @Override
    public final void onTerminate() {
        super.onTerminate();
        if (timer != null) timer.cancel();
    }
}
