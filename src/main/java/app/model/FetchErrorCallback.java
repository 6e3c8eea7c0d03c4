package app.model;

import com.wellara.sleepyandroid.ui.MainActivity;

/**
 * Fetch error handler; forwards the message with retry counters to the UI thread.
 */
public final class FetchErrorCallback extends l2.i implements k2.l_2 {
    public final MainActivity activity;
    public final int retryIndex;
    public final int maxRetries;

    public FetchErrorCallback(MainActivity mainActivity, int retryIndex, int maxRetries) {
        super(1);
        this.activity = mainActivity;
        this.retryIndex = retryIndex;
        this.maxRetries = maxRetries;
    }

    @Override
    public final Object c(Object obj) {
        String errorMessage = (String) obj;
        l2.h.e(errorMessage, "errorMessage");
        int retryIndex = this.retryIndex;
        int maxRetries = this.maxRetries;
        MainActivity mainActivity = this.activity;
        // Posted because fetch errors may be reported off the UI thread.
        mainActivity.runOnUiThread(new FetchRetryTask(retryIndex, maxRetries, mainActivity, errorMessage));
        return Y1.h.c;
    }
}
