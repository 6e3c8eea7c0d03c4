package app.model;

import com.wellara.sleepyandroid.ui.MainActivity;

import app.core.FreesoundApi;

/**
 * Coroutine body that starts one sound request with success and error handlers for this retry.
 */
public final class SoundLoadCoroutine extends d2.g_2 implements k2.p_2 {
    public final MainActivity activity;
    public final int retryIndex;
    public final int maxRetries;

    public SoundLoadCoroutine(MainActivity mainActivity, int retryIndex, int maxRetries, b2.d continuation) {
        super(continuation);
        this.activity = mainActivity;
        this.retryIndex = retryIndex;
        this.maxRetries = maxRetries;
    }

    @Override
    public final b2.d create(Object obj, b2.d continuation) {
        MainActivity mainActivity = this.activity;
        int retryIndex = this.retryIndex;
        int maxRetries = this.maxRetries;
        return new SoundLoadCoroutine(mainActivity, retryIndex, maxRetries, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for each invocation, so state is never shared between runs.
        SoundLoadCoroutine soundLoadCoroutine = (SoundLoadCoroutine) create((t2.r_2) obj, (b2.d) obj2);
        Y1.h unit = Y1.h.c;
        soundLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c2.a_2 suspended = c2.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in as the resume value before any work starts.
        B1.a_2.x(obj);
        A2.s_2 httpClient = FreesoundApi.httpClient;
        // The request is only started here; its results arrive later through the two callbacks, so
        // this returns at once.
        FreesoundApi.requestSound(0, new SoundLoadCallback(this.activity, this.retryIndex, this.maxRetries), new FetchErrorCallback(this.activity, this.retryIndex, this.maxRetries));
        return Y1.h.c;
    }
}
