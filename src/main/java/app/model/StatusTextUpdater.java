/*
 * Writes one integer into a text on the activity's binding on the UI thread, with the wording
 * chosen by kind. The value is concatenated as is with no range check, so a progress of 150 would
 * show as 150%. UiThreadCallback posts kind 1 from its mode 0 and kind 2 from its mode 1.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

import com.wellara.sleepyandroid.ui.MainActivity;

import app.databinding.MainBinding;

// kind 0: timer minutes, 1: loading progress, otherwise: favorite progress
public final class StatusTextUpdater implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final int value;

    public StatusTextUpdater(MainActivity activity, int value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        int value = this.value;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainBinding mainBinding = activity.binding;
                if (mainBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Value 30 shows 定时 30分钟, and it goes to the timer text rather than the status
                // text.
                mainBinding.timerText.setText("定时 " + value + "分钟");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainBinding mainBinding2 = activity.binding;
                if (mainBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Value 45 gives 加载中... 45%.
                mainBinding2.statusText.setText("加载中... " + value + "%");
                return;
            // Every kind other than 0 or 1 lands here, not only 2.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainBinding mainBinding3 = activity.binding;
                if (mainBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                mainBinding3.statusText.setText("收藏中... " + value + "%");
                return;
        }
    }
}
