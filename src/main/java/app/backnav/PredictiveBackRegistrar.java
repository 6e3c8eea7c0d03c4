/*
 * Registers a BackAnimationAdapter, so the listener also gets start, progress and cancel events,
 * not just invoke.
 */
package app.backnav;

import android.window.OnBackInvokedCallback;

public final class PredictiveBackRegistrar extends BackCallbackRegistrar {

    @Override
    public final OnBackInvokedCallback createCallback(BackAnimationListener listener) {
        return new BackAnimationAdapter(this, listener);
    }
}
