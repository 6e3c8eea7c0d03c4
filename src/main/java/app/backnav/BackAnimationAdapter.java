/*
 * Forwards the platform's predictive-back callbacks to a BackAnimationListener. Start, progress
 * and cancel are passed on only while the registrar's callback field is non-null;
 * BackCallbackRegistrar sets it when registering and clears it in unregister, so such events
 * arriving after unregistering are dropped. Invoke is forwarded unconditionally.
 */
package app.backnav;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

import androidx.activity.BackEventCompat;

/**
 * Adapts the platform animation callback to a BackAnimationListener, wrapping each BackEvent in
 * BackEventCompat.
 */
public final class BackAnimationAdapter implements OnBackAnimationCallback {

    /**
     * Read on every event rather than cached, so clearing registrar.callback stops forwarding at
     * once.
     */
    public final PredictiveBackRegistrar registrar;
    public final BackAnimationListener listener;

    public BackAnimationAdapter(PredictiveBackRegistrar registrar, BackAnimationListener listener) {
        this.registrar = registrar;
        this.listener = listener;
    }

    @Override
    public final void onBackCancelled() {
        if (registrar.callback != null) {
            listener.onBackCancelled();
        }
    }

    @Override
    public final void onBackInvoked() {
        listener.onBackInvoked();
    }

    @Override
    public final void onBackProgressed(BackEvent event) {
        if (registrar.callback != null) {
            listener.onBackProgressed(new BackEventCompat(event));
        }
    }

    @Override
    public final void onBackStarted(BackEvent event) {
        if (registrar.callback != null) {
            listener.onBackStarted(new BackEventCompat(event));
        }
    }
}
