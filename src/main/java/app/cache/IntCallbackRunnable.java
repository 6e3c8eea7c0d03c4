/*
 * Runnable that passes a stored int code to a stored one-argument callback when run. Both variant
 * branches behave the same, and a null callback makes run do nothing.
 */
package app.cache;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class IntCallbackRunnable implements Runnable {
    public final Function1 callback;
    public final int code;
    public final int variant;

    public IntCallbackRunnable(Lambda function, int code, int variant) {
        this.variant = variant;
        this.code = code;
        this.callback = (Function1) function;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                Function1 callback = this.callback;
                if (callback != null) {
                    // The code is boxed with Integer.valueOf because Function1 takes an Object
                    // argument.
                    callback.invoke(Integer.valueOf(this.code));
                    return;
                }
                return;
            default:
                Function1 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.invoke(Integer.valueOf(this.code));
                    return;
                }
                return;
        }
    }
}
