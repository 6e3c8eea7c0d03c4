/*
 * Handles two kinds of click through one listener class, chosen by the action code given at
 * construction, with owner and argument cast to match. Action 0 treats owner as an
 * ApiKeyViewHolder and hands the ApiKey argument to its item-click callback. Any other code treats
 * owner as a TimerDialogFragment and argument as its bottom-sheet dialog, cancels the running
 * sleep timer and then dismisses the dialog.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.wellara.sleepyandroid.ui.MainActivity;

import app.cache.SleepTimer;
import app.core.ApiKey;
import app.databinding.MainBinding;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object argument;

    public ActionClickListener(Object owner, int action, Object argument) {
        this.action = action;
        this.owner = owner;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Owner and argument must match the action code, or the casts below throw
        // ClassCastException.
        switch (this.action) {
            case 0:
                ApiKeyViewHolder apiKeyViewHolder = (ApiKeyViewHolder) this.owner;
                Intrinsics.checkNotNullParameter(apiKeyViewHolder, "this$0");
                ApiKey apiKey = (ApiKey) this.argument;
                Intrinsics.checkNotNullParameter(apiKey, "$apiKey");
                apiKeyViewHolder.itemClickListener.invoke(apiKey);
                return;
            default:
                TimerDialogFragment timerDialogFragment = (TimerDialogFragment) this.owner;
                Intrinsics.checkNotNullParameter(timerDialogFragment, "this$0");
                com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) this.argument;
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                SleepTimerHost sleepTimerHost = timerDialogFragment.host;
                if (sleepTimerHost != null) {
                    // The host is taken to be the MainActivity; cancelling stops its sleep timer,
                    // shows a toast and clears the countdown text.
                    MainActivity mainActivity = (MainActivity) sleepTimerHost;
                    SleepTimer sleepTimer = mainActivity.sleepTimerManager;
                    if (sleepTimer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sleepTimerManager");
                        throw null;
                    }
                    sleepTimer.cancel();
                    mainActivity.showToast("定时器已取消");
                    MainBinding binding = mainActivity.binding;
                    if (binding != null) {
                        binding.timerText.setText("");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // Reached also when no host is set, so the sheet closes whether or not a host was
                // attached.
                dialog.dismiss();
                return;
        }
    }
}
