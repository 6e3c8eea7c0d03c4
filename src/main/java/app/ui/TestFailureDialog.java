package app.ui;

import android.app.Activity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Shows the result of a failed key test; posted to the UI thread by the test's error action.
 */
public final class TestFailureDialog implements Runnable {
    public final Activity activity;
    public final String platform;
    public final String message;

    public TestFailureDialog(Activity activity, String platform, String message) {
        this.activity = activity;
        this.platform = platform;
        this.message = message;
    }

    /**
     * Must run on the UI thread, where dialogs are built and shown; the activity needs a live
     * window.
     */
    @Override // java.lang.Runnable
    public final void run() {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this.activity);
        dialogBuilder.setTitle("连接测试结果");
        // A null message shows as "null" through string concatenation.
        dialogBuilder.setMessage("❌ 连接测试失败\n平台: " + this.platform + "\n错误: " + this.message);
        dialogBuilder.setPositiveButton("确定", null);
        dialogBuilder.show();
    }
}
