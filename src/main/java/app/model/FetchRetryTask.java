package app.model;

import com.wellara.sleepyandroid.R;
import com.wellara.sleepyandroid.ui.MainActivity;

import androidx.appcompat.app.AlertDialog;

import app.databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles a failed fetch: retries while the counter allows, else shows an error dialog.
 */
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
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        String message = this.errorMessage;
        Intrinsics.checkNotNullParameter(message, "$errorMessage");
        // A retry replaces the dialog; with retry 2 of max 3 one more fetch starts.
        if (this.retryIndex < this.maxRetries) {
            mainActivity.showToast("获取歌曲失败，正在重试...");
            mainActivity.fetchSound(this.retryIndex + 1, this.maxRetries);
        } else {
            MainBinding mainBinding = mainActivity.binding;
            if (mainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            mainBinding.statusText.setText("获取失败");
            MainBinding mainBinding2 = mainActivity.binding;
            if (mainBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Resets the play button image so it no longer shows a loading or playing state.
            mainBinding2.playButton.setImageResource(R.drawable.ic_play);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainActivity);
            dialogBuilder.setTitle("操作失败");
            dialogBuilder.setMessage(message);
            dialogBuilder.setPositiveButton("确定", null);
            // Offer an extra action that matches the kind of failure
            if (StringsKt.contains(message, "API密钥", true) || StringsKt.contains(message, "401", false) || StringsKt.contains(message, "403", false)) {
                dialogBuilder.setNeutralButton("设置API密钥", new MainDialogListener(mainActivity, 7));
            } else if (StringsKt.contains(message, "网络", true) || StringsKt.contains(message, "timeout", true) || StringsKt.contains(message, "connection", true)) {
                dialogBuilder.setNeutralButton("重试", new MainDialogListener(mainActivity, 8));
            } else if (StringsKt.contains(message, "音频", true) || StringsKt.contains(message, "播放", true)) {
                dialogBuilder.setNeutralButton("更换声音", new MainDialogListener(mainActivity, 9));
            }
            dialogBuilder.show();
            // Loading ends only on this final failure path; a retry keeps it set.
            mainActivity.isLoading = false;
        }
    }
}
