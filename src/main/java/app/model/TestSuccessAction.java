package app.model;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;

/**
 * Callback for a successful test request; it shows the result dialog on the UI thread.
 */
public final class TestSuccessAction extends l2.i implements k2.a_2 {
    public final ApiKeysActivity activity;
    public final String platform;

    public TestSuccessAction(ApiKeysActivity apiKeysActivity, String platform) {
        super(0);
        this.activity = apiKeysActivity;
        this.platform = platform;
    }

    @Override // k2.a_2
    public final Object a() {
        ApiKeysActivity apiKeysActivity = this.activity;
        // Step 2 shows the message that says the key is valid.
        apiKeysActivity.runOnUiThread(new ConnectionTestRunnable(apiKeysActivity, this.platform, 2));
        return Y1.h.c;
    }
}
