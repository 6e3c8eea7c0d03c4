package app.cache;

import A2.w_2;

import k2.l_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reports an unsuccessful HTTP response by its status code: variant 0 as a server error, any other
 * value as a failed download.
 */
public final class ResponseErrorRunnable implements Runnable {
    public final l_2 callback;
    public final w_2 response;
    public final int variant;

    public ResponseErrorRunnable(l2.i function, w_2 response, int variant) {
        this.variant = variant;
        this.response = response;
        this.callback = (l_2) function;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                w_2 response = this.response;
                Intrinsics.checkNotNullParameter(response, "$response");
                l_2 callback = this.callback;
                if (callback != null) {
                    callback.c("服务器错误: " + response.d);
                    return;
                }
                return;
            default:
                w_2 response2 = this.response;
                Intrinsics.checkNotNullParameter(response2, "$response");
                l_2 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.c("下载失败: " + response2.d);
                    return;
                }
                return;
        }
    }
}
