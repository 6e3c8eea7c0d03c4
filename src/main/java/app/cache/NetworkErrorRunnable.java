package app.cache;

import java.io.IOException;

import k2.l_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Delivers an IOException to a callback as a message: variant 0 prefixes it as a network error,
 * any other value as a failed favorite.
 */
public final class NetworkErrorRunnable implements Runnable {
    public final l_2 callback;
    public final IOException error;
    public final int variant;

    public NetworkErrorRunnable(l2.i function, IOException error, int variant) {
        this.variant = variant;
        this.error = error;
        this.callback = (l_2) function;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                IOException error = this.error;
                Intrinsics.checkNotNullParameter(error, "$e");
                l_2 callback = this.callback;
                if (callback != null) {
                    // getMessage may be null, which is then printed as "null".
                    callback.c("网络错误: " + error.getMessage());
                    return;
                }
                return;
            default:
                IOException error2 = this.error;
                Intrinsics.checkNotNullParameter(error2, "$e");
                l_2 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.c("收藏失败: " + error2.getMessage());
                    return;
                }
                return;
        }
    }
}
