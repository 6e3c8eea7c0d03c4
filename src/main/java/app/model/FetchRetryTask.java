/*
 * Decides on the UI thread what happens after a sound fetch fails. While retryIndex is below
 * maxRetries, it shows a retry toast and calls fetchSound with the next index. Once retryIndex
 * reaches maxRetries, it shows a failure status, resets the play button and opens a dialog with
 * the error text, then clears isLoading.
 */
package app.model;

import com.wellara.sleepyandroid.R;
import com.wellara.sleepyandroid.ui.MainActivity;

import androidx.appcompat.app.AlertDialog;

import app.databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FetchRetryTask implements Runnable {
    public final int retryIndex;
    public final int maxRetries;
    public final MainActivity activity;
    public final String errorMessage;

    public FetchRetryTask(int retryIndex, int maxRetries, MainActivity mainActivity, String errorMessage) {
        this.retryIndex = retryIndex;
        this.maxRetries = maxRetries;
        this.activity = mainActivity;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(this.errorMessage, "$errorMessage");
        // Example: with maxRetries 3, failures at retries 0, 1 and 2 call fetchSound with 1, 2 and
        // 3, and a failure at 3 goes to the dialog. isLoading is not cleared on the retry path, so
        // the loading state carries over to the next attempt.
        if (this.retryIndex < this.maxRetries) {
            this.activity.showToast("获取歌曲失败，正在重试...");
            this.activity.fetchSound(this.retryIndex + 1, this.maxRetries);
        } else {
            MainBinding mainBinding = this.activity.binding;
            if (mainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            mainBinding.statusText.setText("获取失败");
            MainBinding mainBinding2 = this.activity.binding;
            if (mainBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            mainBinding2.playButton.setImageResource(R.drawable.ic_play);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
            dialogBuilder.setTitle("操作失败");
            dialogBuilder.setMessage(this.errorMessage);
            dialogBuilder.setPositiveButton("确定", null);
            // Offer an extra action that matches the kind of failure
            if (StringsKt.contains(this.errorMessage, "API密钥", true) || StringsKt.contains(this.errorMessage, "401", false) || StringsKt.contains(this.errorMessage, "403", false)) {
                // Chosen when the text contains API密钥 (ignoring case), or 401 or 403 matched
                // exactly. This test runs first, so a message holding both 403 and a network word
                // gets this button.
                dialogBuilder.setNeutralButton("设置API密钥", new MainDialogListener(this.activity, 7));
            } else if (StringsKt.contains(this.errorMessage, "网络", true) || StringsKt.contains(this.errorMessage, "timeout", true) || StringsKt.contains(this.errorMessage, "connection", true)) {
                // Reached only when no key-related text matched. It matches 网络, timeout or
                // connection, ignoring case.
                dialogBuilder.setNeutralButton("重试", new MainDialogListener(this.activity, 8));
            } else if (StringsKt.contains(this.errorMessage, "音频", true) || StringsKt.contains(this.errorMessage, "播放", true)) {
                // Matches 音频 or 播放. When none of the three tests matches, the dialog has only the
                // OK button.
                dialogBuilder.setNeutralButton("更换声音", new MainDialogListener(this.activity, 9));
            }
            dialogBuilder.show();
            // This is the only place isLoading is cleared, so the flag stays set for the whole
            // retry chain until it ends here.
            this.activity.isLoading = false;
        }
    }
}
