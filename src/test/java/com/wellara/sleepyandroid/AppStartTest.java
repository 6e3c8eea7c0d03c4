/*
 * Robolectric tests for the application's start and for the web page screen. The crash test takes
 * the default uncaught-exception handler, passes it an exception raised on a named worker thread,
 * and reads the log file written under crash_logs. It then presses the crash dialog's buttons
 * through clickBlockingExit, so the exit that follows becomes a catchable exception and the
 * started activities can still be checked. The memory test waits for the application's own timer
 * to report and clean, then cancels that timer and runs one MemoryMonitorTask with preset memory
 * figures. The web test drives WebActivity's toolbar title, progress bar, page history and
 * navigation button.
 */
package com.wellara.sleepyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.appbar.MaterialToolbar;
import com.wellara.sleepyandroid.ui.MainActivity;
import com.wellara.sleepyandroid.ui.WebActivity;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import app.sleepy.listener.CrashHandler;
import app.sleepy.listener.MemoryMonitorTask;

/** The application's start (crash handler, memory monitor) and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** restartApp ends the process with System.exit: here it throws instead, after the relaunch. */
    private static Throwable clickBlockingExit(AlertDialog dialog, int which) {
        // The empty checkPermission lets every other operation through, so checkExit is the only
        // check that throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {}

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(which).performClick();
            // Idling the main looper runs the work posted by the click, and the exit may be
            // reached from there; the catch returns whatever it throws.
            shadowOf(Looper.getMainLooper()).idle();
            // A null result means the click and its posted work ended without reaching an exit.
            return null;
        } catch (Throwable thrown) {
            return thrown;
        } finally {
            // Removing the manager in finally means later tests run without it, even when the
            // click threw.
            System.setSecurityManager(null);
        }
    }

    private static AlertDialog crash(SleepyApplication app) throws Exception {
        // The cast fails at once if the default handler is not a CrashHandler.
        CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        // The handler is called on a separate thread named worker so that the log can record that
        // name. join makes it finish before the looper is idled, so the latest dialog is the one
        // it caused.
        Thread worker = new Thread(() -> handler.uncaughtException(Thread.currentThread(),
            new IllegalStateException("boom")), "worker");
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void crashLeavesLogAndOffersToSendItOrRestart() throws Exception {
        SleepyApplication app = (SleepyApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(WebActivity.class).setup();
        AlertDialog dialog = crash(app);
        assertTrue(dialog.isShowing());
        File[] logs = new File(app.getFilesDir(), "crash_logs").listFiles();
        // One crash gives exactly one file in crash_logs.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        // The log must hold the thread's name and the exception class with its message.
        assertTrue(log, log.contains("线程: worker") && log.contains("IllegalStateException: boom"));

        Throwable thrown = clickBlockingExit(dialog, DialogInterface.BUTTON_POSITIVE);
        // A SecurityException here proves that the positive button went on to the exit.
        assertTrue(String.valueOf(thrown), thrown instanceof SecurityException);
        // The chooser with the log in the mail, then the relaunch (the latest start comes first).
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // Each getNextStartedActivity call takes the next recorded start, so this second call
        // reaches the chooser. The mail intent sits inside it as EXTRA_INTENT and must carry the
        // crash text.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));

        // A second crash is answered with the negative button, which must also end in exit and
        // relaunch MainActivity.
        thrown = clickBlockingExit(crash(app), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(String.valueOf(thrown), thrown instanceof SecurityException);
        assertEquals(MainActivity.class.getName(),
            shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean logged(String text) {
        // Only entries logged under the SleepyApplication tag are searched, by substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SleepyApplication")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void memoryMonitorLogsAndCleansOnlyBelow100MB() throws Exception {
        SleepyApplication app = (SleepyApplication) RuntimeEnvironment.getApplication();
        // The application's timer runs the monitor at once; Robolectric reports no free memory.
        for (int i = 0; i < 100 && !logged("内存清理完成"); i++) {
            Thread.sleep(50);
        }
        // Robolectric reports 0 MB free, which is under 100 MB, so both the status line and the
        // start of cleaning must appear.
        assertTrue(logged("内存状态 - 可用: 0MB"));
        assertTrue(logged("可用内存不足100MB，开始清理内存"));
        // Cancelling the timer stops further scheduled runs, so the lines checked next come only
        // from the single run below.
        app.timer.cancel();

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 200L << 20 is 200 MB in bytes, and 800L << 20 is 800 MB.
        info.availMem = 200L << 20;
        info.totalMem = 800L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // The pauses give work already running a chance to log before the log is cleared, and give
        // the single run time to finish before the check.
        Thread.sleep(200);
        ShadowLog.clear();
        new MemoryMonitorTask(app).run();
        Thread.sleep(200);
        // Usage is (800 - 200) / 800 = 75%. With 200 MB free, which is not below 100 MB, no
        // cleaning starts.
        assertTrue(logged("内存状态 - 可用: 200MB, 总内存: 800MB, 使用率: 75%"));
        assertFalse(logged("开始清理内存"));
    }

    @Test
    public void webPageShowsTitleGoesBackThroughHistoryThenCloses() {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
            new Intent().putExtra("url", "https://example.org/privacy")).setup();
        WebActivity activity = controller.get();
        MaterialToolbar toolbar = activity.findViewById(2131231246);
        assertEquals("协议详情", toolbar.getTitle());
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://example.org/privacy", web.getLastLoadedUrl());
        // The progress bar shows while the first page is loading.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // Firing the shadow's load callbacks finishes the page; after the looper runs, the
        // progress bar must be gone.
        web.performSuccessfulPageLoadClientCallbacks();
        activity.webView.loadUrl("https://example.org/terms");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // The shadow keeps no history of its own: the two pages as the browser would list them.
        web.pushEntryToHistory("https://example.org/privacy");
        web.pushEntryToHistory("https://example.org/terms");
        // With two history entries, the first back press goes back in the web view and keeps the
        // screen open; the second back press finishes it.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        WebActivity titled = Robolectric.buildActivity(WebActivity.class,
            new Intent().putExtra("url", "https://example.org/terms").putExtra("title", "用户协议")).setup().get();
        MaterialToolbar titledBar = titled.findViewById(2131231246);
        assertEquals("用户协议", titledBar.getTitle());
        View navigation = null;
        // The toolbar's navigation button is taken to be its ImageButton child; clicking it must
        // finish the screen.
        for (int i = 0; i < titledBar.getChildCount(); i++) {
            if (titledBar.getChildAt(i) instanceof android.widget.ImageButton) {
                navigation = titledBar.getChildAt(i);
            }
        }
        assertNotNull(navigation);
        navigation.performClick();
        assertTrue(titled.isFinishing());
    }
}
