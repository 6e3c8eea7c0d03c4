package app.model;

import com.wellara.sleepyandroid.ui.MainActivity;

import app.databinding.MainBinding;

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
        l2.h.e(mainActivity, "this$0");
        String message = this.errorMessage;
        l2.h.e(message, "$errorMessage");
        int retryIndex = this.retryIndex;
        int maxRetries = this.maxRetries;
        // A retry replaces the dialog; with retry 2 of max 3 one more fetch starts.
        if (retryIndex < maxRetries) {
            boolean launched = MainActivity.hasLaunched;
            mainActivity.showToast("获取歌曲失败，正在重试...");
            mainActivity.fetchSound(retryIndex + 1, maxRetries);
        } else {
            MainBinding mainBinding = mainActivity.binding;
            if (mainBinding == null) {
                l2.h.i("binding");
                throw null;
            }
            mainBinding.statusText.setText("获取失败");
            MainBinding mainBinding2 = mainActivity.binding;
            if (mainBinding2 == null) {
                l2.h.i("binding");
                throw null;
            }
            // Resets the play button image so it no longer shows a loading or playing state.
            mainBinding2.playButton.setImageResource(2131165349);
            E2.p_2 dialogBuilder = new E2.p_2(mainActivity);
            g.b_2 alertParams = (g.b_2) dialogBuilder.c;
            alertParams.d = "操作失败";
            alertParams.f = message;
            dialogBuilder.e("确定", null);
            // Offer an extra action that matches the kind of failure
            if (r2.d.G(message, "API密钥", true) || r2.d.G(message, "401", false) || r2.d.G(message, "403", false)) {
                dialogBuilder.d("设置API密钥", new MainDialogListener(mainActivity, 7));
            } else if (r2.d.G(message, "网络", true) || r2.d.G(message, "timeout", true) || r2.d.G(message, "connection", true)) {
                dialogBuilder.d("重试", new MainDialogListener(mainActivity, 8));
            } else if (r2.d.G(message, "音频", true) || r2.d.G(message, "播放", true)) {
                dialogBuilder.d("更换声音", new MainDialogListener(mainActivity, 9));
            }
            dialogBuilder.g();
            // Loading ends only on this final failure path; a retry keeps it set.
            mainActivity.isLoading = false;
        }
    }
}
