/*
 * Builds the sleep-timer bottom sheet: hour and minute pickers, four preset buttons, a confirm
 * button and a cancel button. Presets go through TimerPresetListener to onPresetSelected, confirm
 * goes through TimerConfirmListener, and cancel goes through ActionClickListener with action 1.
 * Each of these starts or cancels the timer via the host and then dismisses. Clicks do anything
 * beyond closing only when the host field has been set, since every use of it skips a null host.
 */
package app.model;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.wellara.sleepyandroid.R;

public final class TimerDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Receives timer starts and, cast to MainActivity, timer cancels; null means clicks only close
     * the dialog.
     */
    public SleepTimerHost host;

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        Context context = requireContext();
        TypedValue typedValue = new TypedValue();
        int themeResId = R.style.Theme_Design_Light_BottomSheetDialog;
        // Uses the theme's bottomSheetDialogTheme attribute when it resolves, and the design
        // library's light bottom-sheet style otherwise.
        if (context.getTheme().resolveAttribute(com.google.android.material.R.attr.bottomSheetDialogTheme, typedValue, true)) {
            themeResId = typedValue.resourceId;
        }
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context, themeResId);
        View contentView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.dialog_sleep_timer, null);
        dialog.setContentView(contentView);
        NumberPicker hourPicker = contentView.findViewById(R.id.hour_picker);
        NumberPicker minutePicker = contentView.findViewById(R.id.minute_picker);
        View presetButton15 = contentView.findViewById(R.id.btn_15_min);
        View presetButton30 = contentView.findViewById(R.id.btn_30_min);
        View presetButton60 = contentView.findViewById(R.id.btn_60_min);
        View presetButton90 = contentView.findViewById(R.id.btn_90_min);
        View confirmButton = contentView.findViewById(R.id.btn_confirm);
        View cancelButton = contentView.findViewById(R.id.btn_cancel_timer);
        // Hours run 0 to 12 and minutes 0 to 59, opening at 0 h 30 min, so confirming without
        // changes starts a 30-minute timer.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(12);
        hourPicker.setValue(0);
        hourPicker.setFormatter(new TimeFormatter(0));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(30);
        minutePicker.setFormatter(new TimeFormatter(1));
        ((Button) presetButton15).setOnClickListener(new TimerPresetListener(this, 0));
        ((Button) presetButton30).setOnClickListener(new TimerPresetListener(this, 1));
        ((Button) presetButton60).setOnClickListener(new TimerPresetListener(this, 2));
        ((Button) presetButton90).setOnClickListener(new TimerPresetListener(this, 3));
        ((Button) confirmButton).setOnClickListener(new TimerConfirmListener(hourPicker, minutePicker, this, dialog));
        ((Button) cancelButton).setOnClickListener(new ActionClickListener(this, 1, dialog));
        return dialog;
    }

    public final void onPresetSelected(int minutes) {
        SleepTimerHost sleepTimerHost = this.host;
        if (sleepTimerHost != null) {
            sleepTimerHost.startSleepTimer(minutes);
        }
        dismiss();
    }
}
