package app.cache;

import k2.l_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reports a save failure with the exception message; both variants produce the same text.
 */
public final class SaveErrorRunnable implements Runnable {
    public final l_2 callback;
    public final Exception error;
    public final int variant;

    public SaveErrorRunnable(l2.i function, Exception error, int variant) {
        this.variant = variant;
        this.error = error;
        this.callback = (l_2) function;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                Exception error = this.error;
                Intrinsics.checkNotNullParameter(error, "$e");
                l_2 callback = this.callback;
                if (callback != null) {
                    callback.c("保存失败: " + error.getMessage());
                    return;
                }
                return;
            default:
                Exception error2 = this.error;
                Intrinsics.checkNotNullParameter(error2, "$e");
                l_2 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.c("保存失败: " + error2.getMessage());
                    return;
                }
                return;
        }
    }
}
