package app.model;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;

/**
 * Runnable with three steps: step 0 waits off the UI thread and then posts step 1; steps 1 and 2
 * show a success dialog on the UI thread.
 */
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
            ApiKeysActivity apiKeysActivity = this.activity;
            String platformName = this.platform;
            switch (this.step) {
                case 0: {
                    int classInit = ApiKeysActivity.classInit;
                    l2.h.e(apiKeysActivity, "this$0");
                    l2.h.e(platformName, "$platform");
                    // This one second pause must run on a background thread, because step 0 is
                    // started from a new thread.
                    Thread.sleep(1000);
                    // Dialogs must be built on the UI thread, so the result step is posted there.
                    apiKeysActivity.runOnUiThread(new ConnectionTestRunnable(apiKeysActivity, platformName, 1));
                    return;
                }
                case 1: {
                    int classInit = ApiKeysActivity.classInit;
                    l2.h.e(apiKeysActivity, "this$0");
                    l2.h.e(platformName, "$platform");
                    W0.b_2 dialogBuilder = new W0.b_2(apiKeysActivity);
                    g.b_2 params = (g.b_2) dialogBuilder.c;
                    params.d = "连接测试结果";
                    // Step 1 only reports that the key has the right format, because no network
                    // call was made.
                    params.f = F.f_2.i("✅ 连接测试成功！\n平台: ", platformName, "\n密钥格式正确");
                    dialogBuilder.j("确定", null);
                    dialogBuilder.g();
                    return;
                }
                // Step 2, and any higher step, is the path posted after a real request succeeded,
                // so the key is reported as valid.
                default: {
                    l2.h.e(apiKeysActivity, "this$0");
                    l2.h.e(platformName, "$platform");
                    W0.b_2 dialogBuilder = new W0.b_2(apiKeysActivity);
                    g.b_2 params = (g.b_2) dialogBuilder.c;
                    params.d = "连接测试结果";
                    params.f = F.f_2.i("✅ 连接测试成功！\n平台: ", platformName, "\nAPI密钥有效");
                    dialogBuilder.j("确定", null);
                    dialogBuilder.g();
                    return;
                }
            }
        } catch (Throwable t) {
            // Rethrows without wrapping; run() cannot declare the checked exception that
            // Thread.sleep may raise.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
