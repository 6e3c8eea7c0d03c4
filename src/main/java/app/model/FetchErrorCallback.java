/*
 * Error callback for fetching a sound, which SoundLoadCoroutine passes to the request call. It
 * carries the current retry position and posts a FetchRetryTask with the error text to the UI
 * thread, where the choice between retrying and reporting is made.
 */
package app.model;

import com.wellara.sleepyandroid.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FetchErrorCallback extends Lambda implements Function1 {
    public final MainActivity activity;
    public final int retryIndex;
    public final int maxRetries;

    public FetchErrorCallback(MainActivity mainActivity, int retryIndex, int maxRetries) {
        super(1);
        this.activity = mainActivity;
        this.retryIndex = retryIndex;
        this.maxRetries = maxRetries;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return postError(obj);
    }

    public final Object postError(Object obj) {
        // The argument must be a String; null fails the check below with an exception.
        String errorMessage = (String) obj;
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.activity.runOnUiThread(new FetchRetryTask(this.retryIndex, this.maxRetries, this.activity, errorMessage));
        return Unit.INSTANCE;
    }
}
