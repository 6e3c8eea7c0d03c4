package app.model;

import android.app.Activity;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;

/**
 * Callback for a failed test; the error message is shown on the UI thread, since it may be called
 * from a network thread.
 */
public final class TestErrorAction extends l2.i implements k2.l_2 {
    public final ApiKeysActivity activity;
    public final String platform;

    public TestErrorAction(ApiKeysActivity apiKeysActivity, String platform) {
        super(1);
        this.activity = apiKeysActivity;
        this.platform = platform;
    }

    @Override // k2.l_2
    public final Object c(Object obj) {
        String errorMessage = (String) obj;
        l2.h.e(errorMessage, "errorMessage");
        Activity activity = this.activity;
        activity.runOnUiThread(new X.m_2(activity, this.platform, errorMessage, 3));
        return Y1.h.c;
    }
}
