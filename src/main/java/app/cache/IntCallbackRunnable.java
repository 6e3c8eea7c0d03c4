package app.cache;

import k2.l_2;

/**
 * Passes an integer code to the callback; both variants are identical and the code is boxed before
 * delivery.
 */
public final class IntCallbackRunnable implements Runnable {
    public final l_2 callback;
    public final int code;
    public final int variant;

    public IntCallbackRunnable(l2.i function, int code, int variant) {
        this.variant = variant;
        this.code = code;
        this.callback = (l_2) function;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                l_2 callback = this.callback;
                if (callback != null) {
                    callback.c(Integer.valueOf(this.code));
                    return;
                }
                return;
            default:
                l_2 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.c(Integer.valueOf(this.code));
                    return;
                }
                return;
        }
    }
}
