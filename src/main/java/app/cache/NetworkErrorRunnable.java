/*
 * Runnable that turns a stored IOException into a labelled error message and hands it to a stored
 * text callback when run. Variant 0 uses the network-error label, and any other variant uses the
 * favorite-failed label. A null callback makes it do nothing.
 */
package app.cache;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class NetworkErrorRunnable implements Runnable {
    public final Function1 callback;
    public final IOException error;
    public final int variant;

    public NetworkErrorRunnable(Lambda function, IOException error, int variant) {
        this.variant = variant;
        this.error = error;
        this.callback = (Function1) function;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                IOException error = this.error;
                // A null exception throws here, before the callback is reached.
                Intrinsics.checkNotNullParameter(error, "$e");
                Function1 callback = this.callback;
                if (callback != null) {
                    // The text is the label plus getMessage(), so an exception with no message
                    // gives "网络错误: null".
                    callback.invoke("网络错误: " + error.getMessage());
                    return;
                }
                return;
            default:
                IOException error2 = this.error;
                Intrinsics.checkNotNullParameter(error2, "$e");
                Function1 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.invoke("收藏失败: " + error2.getMessage());
                    return;
                }
                return;
        }
    }
}
