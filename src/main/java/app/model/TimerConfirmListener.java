/*
 * Confirms a custom sleep-timer length from the two number pickers in TimerDialogFragment, starts
 * the timer through the fragment's host and closes the bottom sheet.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.NumberPicker;

public final class TimerConfirmListener implements View.OnClickListener {
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final TimerDialogFragment fragment;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public TimerConfirmListener(NumberPicker hourPicker, NumberPicker minutePicker, TimerDialogFragment timerDialogFragment, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.fragment = timerDialogFragment;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimerDialogFragment timerDialogFragment = this.fragment;
        Intrinsics.checkNotNullParameter(timerDialogFragment, "this$0");
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        // Total minutes are hours times 60 plus minutes, e.g. 1 hour and 30 minutes gives 90; with
        // the picker ranges set in TimerDialogFragment the largest total is 12×60+59 = 779.
        int value = (this.hourPicker.getValue() * 60) + this.minutePicker.getValue();
        if (value > 0) {
            SleepTimerHost sleepTimerHost = timerDialogFragment.host;
            if (sleepTimerHost != null) {
                sleepTimerHost.startSleepTimer(value);
            }
        }
        // A zero total or a missing host starts nothing, but the sheet still closes.
        dialog.dismiss();
    }
}
