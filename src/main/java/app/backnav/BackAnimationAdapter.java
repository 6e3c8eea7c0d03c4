package app.backnav;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

/**
 * Adapts the platform animation callback to a BackAnimationListener, wrapping each BackEvent in
 * a.b_2.
 */
public final class BackAnimationAdapter implements OnBackAnimationCallback {

    public final PredictiveBackRegistrar r;
    public final BackAnimationListener listener;

    public BackAnimationAdapter(PredictiveBackRegistrar r, BackAnimationListener listener) {
        this.r = r;
        this.listener = listener;
    }

    @Override
    public final void onBackCancelled() {
        // Started, progressed and cancelled events are dropped once the registrar's callback is
        // null. Invoke is always forwarded.
        if (r.callback != null) {
            listener.onBackCancelled();
        }
    }

    @Override
    public final void onBackInvoked() {
        listener.onBackInvoked();
    }

    @Override
    public final void onBackProgressed(BackEvent event) {
        if (r.callback != null) {
            listener.onBackProgressed(new a.b_2(event));
        }
    }

    @Override
    public final void onBackStarted(BackEvent event) {
        if (r.callback != null) {
            listener.onBackStarted(new a.b_2(event));
        }
    }
}
