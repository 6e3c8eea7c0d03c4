/*
 * Coroutine body that binds the manager's application context to AudioPlaybackService through the
 * manager's serviceConnection. BIND_AUTO_CREATE starts the service if it is not already running.
 * AudioPlayerManager launches it on the IO dispatcher when a play request arrives before a service
 * is set.
 */
package app.cache;

import android.content.Context;
import android.content.Intent;

import com.wellara.sleepyandroid.service.AudioPlaybackService;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class BindPlaybackServiceJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioPlayerManager cacheManager;

    public BindPlaybackServiceJob(AudioPlayerManager cacheManager, Continuation continuation) {
        super(2, continuation);
        this.cacheManager = cacheManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BindPlaybackServiceJob(this.cacheManager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy tied to the given continuation and runs its body at once; the body
        // never suspends, so Unit is returned directly.
        BindPlaybackServiceJob bindPlaybackServiceJob = (BindPlaybackServiceJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        bindPlaybackServiceJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result handed in on resume is rethrown here before any bind is attempted.
        ResultKt.throwOnFailure(obj);
        this.cacheManager.context.bindService(new Intent(this.cacheManager.context, AudioPlaybackService.class), this.cacheManager.serviceConnection, Context.BIND_AUTO_CREATE);
        return Unit.INSTANCE;
    }
}
