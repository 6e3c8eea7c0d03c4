/*
 * Reports a failed connection test: invoked with an error message, it posts a TestFailureDialog
 * for the activity and platform to the UI thread. Going through runOnUiThread lets callers on any
 * thread use it.
 */
package app.model;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;

import app.ui.TestFailureDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TestErrorAction extends Lambda implements Function1 {
    public final ApiKeysActivity activity;
    public final String platform;

    public TestErrorAction(ApiKeysActivity apiKeysActivity, String platform) {
        super(1);
        this.activity = apiKeysActivity;
        this.platform = platform;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return showError(obj);
    }

    public final Object showError(Object obj) {
        String errorMessage = (String) obj;
        // The message has to be a non-null String; the cast and the check throw otherwise.
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        activity.runOnUiThread(new TestFailureDialog(activity, this.platform, errorMessage));
        return Unit.INSTANCE;
    }
}
