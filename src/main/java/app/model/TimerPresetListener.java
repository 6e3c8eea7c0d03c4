/*
 * Maps each of the four preset buttons in TimerDialogFragment to a fixed timer length, chosen by
 * presetIndex at construction.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class TimerPresetListener implements View.OnClickListener {
    public final int presetIndex;
    /**
     * The fragment whose host receives the chosen minutes.
     */
    public final TimerDialogFragment fragment;

    public TimerPresetListener(TimerDialogFragment timerDialogFragment, int presetIndex) {
        this.presetIndex = presetIndex;
        this.fragment = timerDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimerDialogFragment timerDialogFragment = this.fragment;
        // Index 0 gives 15 minutes, 1 gives 30, 2 gives 60 and any other index gives 90;
        // onPresetSelected starts the timer through the host if one is set and dismisses the
        // dialog.
        switch (this.presetIndex) {
            case 0:
                Intrinsics.checkNotNullParameter(timerDialogFragment, "this$0");
                timerDialogFragment.onPresetSelected(15);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(timerDialogFragment, "this$0");
                timerDialogFragment.onPresetSelected(30);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(timerDialogFragment, "this$0");
                timerDialogFragment.onPresetSelected(60);
                return;
            default:
                Intrinsics.checkNotNullParameter(timerDialogFragment, "this$0");
                timerDialogFragment.onPresetSelected(90);
                return;
        }
    }
}
