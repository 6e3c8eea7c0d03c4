/*
 * Shows connection-test results in stages chosen by the step number. Step 0 runs on a background
 * thread, waits one second and posts step 1 to the UI thread. Step 1 shows a success dialog saying
 * the key format is correct. Step 2 is posted by TestSuccessAction after a real Freesound request
 * succeeds and shows a dialog saying the key is valid.
 */
package app.model;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionTestRunnable implements Runnable {
    public final int step;
    public final ApiKeysActivity activity;
    public final String platform;

    public ConnectionTestRunnable(ApiKeysActivity apiKeysActivity, String platform, int step) {
        this.step = step;
        this.activity = apiKeysActivity;
        this.platform = platform;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            switch (this.step) {
                case 0: {
                    Intrinsics.checkNotNullParameter(this.activity, "this$0");
                    Intrinsics.checkNotNullParameter(this.platform, "$platform");
                    // The one-second sleep blocks the calling thread, so step 0 has to run off the
                    // UI thread, which ApiKeyTestListener arranges with a new Thread.
                    Thread.sleep(1000);
                    // Dialogs have to be built on the UI thread, so the next step is posted there
                    // rather than run directly.
                    this.activity.runOnUiThread(new ConnectionTestRunnable(this.activity, this.platform, 1));
                    return;
                }
                case 1: {
                    Intrinsics.checkNotNullParameter(this.activity, "this$0");
                    Intrinsics.checkNotNullParameter(this.platform, "$platform");
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this.activity);
                    dialogBuilder.setTitle("连接测试结果");
                    dialogBuilder.setMessage("✅ 连接测试成功！\n平台: " + this.platform + "\n密钥格式正确");
                    dialogBuilder.setPositiveButton("确定", null);
                    dialogBuilder.show();
                    return;
                }
                default: {
                    Intrinsics.checkNotNullParameter(this.activity, "this$0");
                    Intrinsics.checkNotNullParameter(this.platform, "$platform");
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this.activity);
                    dialogBuilder.setTitle("连接测试结果");
                    dialogBuilder.setMessage("✅ 连接测试成功！\n平台: " + this.platform + "\nAPI密钥有效");
                    dialogBuilder.setPositiveButton("确定", null);
                    dialogBuilder.show();
                    return;
                }
            }
        } catch (Throwable t) {
            // An InterruptedException from the sleep reaches here and is rethrown unchanged.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
