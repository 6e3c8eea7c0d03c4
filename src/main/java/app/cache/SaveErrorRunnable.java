/*
 * Runnable that reports a save failure to a stored text callback when run, as a save-failed label
 * followed by the exception's message. Both variants build the same text.
 */
package app.cache;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class SaveErrorRunnable implements Runnable {
    public final Function1 callback;
    public final Exception error;
    public final int variant;

    public SaveErrorRunnable(Lambda function, Exception error, int variant) {
        this.variant = variant;
        this.error = error;
        this.callback = (Function1) function;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                Exception error = this.error;
                Intrinsics.checkNotNullParameter(error, "$e");
                Function1 callback = this.callback;
                if (callback != null) {
                    // An exception with no message gives "保存失败: null". A null callback skips the
                    // report, while a null exception throws at the check above.
                    callback.invoke("保存失败: " + error.getMessage());
                    return;
                }
                return;
            default:
                Exception error2 = this.error;
                Intrinsics.checkNotNullParameter(error2, "$e");
                Function1 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.invoke("保存失败: " + error2.getMessage());
                    return;
                }
                return;
        }
    }
}
