/*
 * Registers one back callback for a listener with the view's OnBackInvokedDispatcher and keeps it
 * in callback. register does nothing while a callback is held or when the view has no dispatcher.
 * unregister removes and clears the callback only when a dispatcher is found; otherwise the field
 * stays set and later register calls are skipped.
 */
package app.backnav;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public class BackCallbackRegistrar {

    public OnBackInvokedCallback callback;

    public OnBackInvokedCallback createCallback(BackAnimationListener listener) {
        return listener::onBackInvoked;
    }

    public void register(BackAnimationListener listener, View view, boolean animate) {
        if (callback != null) return;

        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
        if (dispatcher == null) return;

        int priority = animate ? OnBackInvokedDispatcher.PRIORITY_OVERLAY : OnBackInvokedDispatcher.PRIORITY_DEFAULT;
        dispatcher.registerOnBackInvokedCallback(priority, callback = createCallback(listener));
    }

    public void unregister(View view) {
        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
        if (dispatcher == null) return;

        dispatcher.unregisterOnBackInvokedCallback(callback);
        callback = null;
    }
}
