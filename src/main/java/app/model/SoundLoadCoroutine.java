/*
 * Coroutine body that starts a sound request for the activity's current retry attempt. It passes a
 * SoundLoadCallback for a found sound and a FetchErrorCallback for a failure. Both carry the same
 * retryIndex and maxRetries, so the retry chain continues from this attempt. The body has no
 * suspension point: it only starts the request and returns Unit.
 */
package app.model;

import com.wellara.sleepyandroid.ui.MainActivity;

import app.core.FreesoundApi;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SoundLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final int retryIndex;
    public final int maxRetries;

    public SoundLoadCoroutine(MainActivity mainActivity, int retryIndex, int maxRetries, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.retryIndex = retryIndex;
        this.maxRetries = maxRetries;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch builds a fresh instance that copies the captured activity and retry values
        // and takes the new continuation.
        return new SoundLoadCoroutine(activity, retryIndex, maxRetries, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SoundLoadCoroutine soundLoadCoroutine = (SoundLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is ignored and Unit is returned, which holds because the
        // body never suspends.
        soundLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resumed value is a failure result, this rethrows it before any work is done.
        ResultKt.throwOnFailure(obj);
        FreesoundApi.requestSound(0, new SoundLoadCallback(this.activity, this.retryIndex, this.maxRetries), new FetchErrorCallback(this.activity, this.retryIndex, this.maxRetries));
        return Unit.INSTANCE;
    }
}
