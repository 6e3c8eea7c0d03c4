/*
 * Reports a successful Freesound connection test by posting step 2 of ConnectionTestRunnable to
 * the activity's UI thread, which shows the "key valid" dialog for the platform. As a Function0 it
 * takes no arguments and returns Unit.
 */
package app.model;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TestSuccessAction extends Lambda implements Function0 {
    public final ApiKeysActivity activity;
    public final String platform;

    public TestSuccessAction(ApiKeysActivity apiKeysActivity, String platform) {
        super(0);
        this.activity = apiKeysActivity;
        this.platform = platform;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ApiKeysActivity apiKeysActivity = this.activity;
        apiKeysActivity.runOnUiThread(new ConnectionTestRunnable(apiKeysActivity, this.platform, 2));
        return Unit.INSTANCE;
    }
}
