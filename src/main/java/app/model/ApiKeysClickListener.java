/*
 * Routes clicks on the API keys screen to the ApiKeysActivity by an action code fixed at
 * construction.
 */
package app.model;

import android.view.View;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ApiKeysClickListener implements View.OnClickListener {
    public final int action;
    public final ApiKeysActivity activity;

    public ApiKeysClickListener(ApiKeysActivity apiKeysActivity, int action) {
        this.action = action;
        this.activity = apiKeysActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ApiKeysActivity apiKeysActivity = this.activity;
        // Code 0 closes the activity; codes 1 and 2 both open the add-key dialog for Freesound;
        // any other code opens it for DeepSeek.
        switch (this.action) {
            case 0: {
                // Each case checks that the activity is not null before using it, throwing
                // otherwise.
                Intrinsics.checkNotNullParameter(apiKeysActivity, "this$0");
                apiKeysActivity.finish();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(apiKeysActivity, "this$0");
                apiKeysActivity.showAddKeyDialog("Freesound");
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(apiKeysActivity, "this$0");
                apiKeysActivity.showAddKeyDialog("Freesound");
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(apiKeysActivity, "this$0");
                apiKeysActivity.showAddKeyDialog("DeepSeek");
                return;
            }
        }
    }
}
