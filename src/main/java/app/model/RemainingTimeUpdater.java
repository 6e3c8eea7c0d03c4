/*
 * Updates the sleep-timer countdown text on the UI thread from precomputed minutes and seconds. It
 * does nothing unless the activity's sleep timer is enabled when it runs, so an update posted just
 * before the timer is turned off is dropped.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

import com.wellara.sleepyandroid.ui.MainActivity;

import app.cache.SleepTimer;

import app.databinding.MainBinding;

import java.util.Arrays;

public final class RemainingTimeUpdater implements Runnable {
    public final MainActivity activity;
    public final int minutes;
    public final int seconds;

    public RemainingTimeUpdater(MainActivity mainActivity, int minutes, int seconds) {
        this.activity = mainActivity;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        SleepTimer sleepTimer = mainActivity.sleepTimerManager;
        if (sleepTimer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sleepTimerManager");
            throw null;
        }
        // The flag is read when the runnable runs, not when it was created.
        if (sleepTimer.timerEnabled) {
            int minutes = this.minutes;
            int seconds = this.seconds;
            // Minutes above zero use the minutes:seconds form: 5 and 3 give 剩余05:03. %02d only
            // pads and never truncates, so 125 and 0 give 剩余125:00.
            if (minutes > 0) {
                MainBinding mainBinding = mainActivity.binding;
                if (mainBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String format = String.format("剩余%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
                mainBinding.timerText.setText(format);
                return;
            }
            // Zero or negative minutes fall through to the seconds-only form, which leaves the
            // minutes out.
            MainBinding mainBinding2 = mainActivity.binding;
            if (mainBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // With minutes 0 and seconds 7 this shows "剩余07秒".
            String format2 = String.format("剩余%02d秒", Arrays.copyOf(new Object[]{Integer.valueOf(seconds)}, 1));
            mainBinding2.timerText.setText(format2);
        }
    }
}
