/*
 * Drives the sleep timer through MainActivity's timer button and dialog, stepping the main
 * looper's fake clock to let the countdown run. The tests check the label text, the alarm, the
 * toast, and the stored duration. They also check that the countdown task sits in the main queue
 * while the timer runs and is removed when it is cancelled. A last test builds SleepTimer directly
 * from stored preferences, to check how a restart handles a timer still running and one already
 * past its end.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.widget.NumberPicker;

import org.robolectric.RuntimeEnvironment;

import com.wellara.sleepyandroid.ui.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The privacy consent flag is committed before the activity is built, so the launch runs
        // with consent already given.
        context.getSharedPreferences("sleepy_prefs", 0).edit().putBoolean("privacy_policy_consented", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the work the launch posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog openTimerDialog() {
        activity.binding.timerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click shows the timer dialog, which becomes the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private void pass(long millis) {
        // Advances the clock in steps of 1000 ms, so each second's posted work runs. A partial
        // second counts as a whole step, and 61_000 gives 61 steps.
        for (long t = 0; t < millis; t += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
    }

    /** Whether the main looper's queue still holds the task. */
    private static boolean queued(Runnable task) {
        // Reads the queue's private message chain through reflection, following each message's
        // next field. A match is by identity of the message's callback.
        Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; message != null; message = ReflectionHelpers.getField(message, "next")) {
            if (message.getCallback() == task) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void presetStartsCountdownAlarmAndEndStopsPlayback() {
        // Clicking the view with this id starts the timer. The asserts below show that this gives
        // a 15-minute timer.
        openTimerDialog().findViewById(0x7f08006c).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.sleepTimerManager.timerEnabled);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals("定时 15分钟", activity.binding.timerText.getText().toString());
        // The chosen duration is stored in minutes under the timer's preferences.
        assertEquals(15, activity.getSharedPreferences(SleepTimer.PREFS_NAME, 0).getInt(SleepTimer.KEY_DURATION, 0));

        pass(61_000);
        // 61 s into a 15-minute timer, 15:00 minus 1:01 leaves 13:59.
        assertEquals("剩余13:59", activity.binding.timerText.getText().toString());

        // Another 14 minutes brings the total to 15:01, past the end, so the timer turns off,
        // shows its toast, and empties the label.
        pass(14 * 60_000);
        assertFalse(activity.sleepTimerManager.timerEnabled);
        assertEquals("⏰ 定时结束，播放已停止", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.binding.timerText.getText().toString());
    }

    @Test
    public void pickersStartTimerAndLongPressCancels() {
        Dialog dialog = openTimerDialog();
        ((NumberPicker) dialog.findViewById(0x7f08018d)).setValue(1);
        ((NumberPicker) dialog.findViewById(0x7f08018e)).setValue(5);
        dialog.findViewById(0x7f080073).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(65, activity.sleepTimerManager.getDurationMinutes());
        // The task is kept so that its removal can be checked by identity after the timer is
        // cancelled.
        Runnable tick = activity.sleepTimerManager.getCountdownTask();
        assertTrue(queued(tick));

        // The long press is consumed and cancels the timer. This removes the queued tick and the
        // scheduled alarm, and shows its toast.
        assertTrue(activity.binding.timerButton.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.sleepTimerManager.timerEnabled);
        assertFalse(queued(tick));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals("定时器已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restartRestoresRunningTimerAndFinishesExpiredOne() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow clock's current time, used as the base for the stored end times.
        long now = org.robolectric.shadows.ShadowSystem.currentTimeMillis();
        context.getSharedPreferences(SleepTimer.PREFS_NAME, 0).edit().putBoolean(SleepTimer.KEY_TIMER_ENABLED, true)
                .putInt(SleepTimer.KEY_DURATION, 30).putLong(SleepTimer.KEY_END_TIME, now + 600_000).commit();
        // An end time 10 minutes ahead is restored as a running timer.
        assertTrue(new SleepTimer(context).timerEnabled);

        // An end time 1 ms in the past makes the constructor turn the timer off and remove the
        // stored end time.
        context.getSharedPreferences(SleepTimer.PREFS_NAME, 0).edit().putLong(SleepTimer.KEY_END_TIME, now - 1).commit();
        SleepTimer expired = new SleepTimer(context);
        assertFalse(expired.timerEnabled);
        assertFalse(context.getSharedPreferences(SleepTimer.PREFS_NAME, 0).contains(SleepTimer.KEY_END_TIME));
    }
}
