/*
 * Runnable that reports a failed HTTP response as text to a stored callback when run. Variant 0
 * puts a server-error label before the status code, and any other variant uses a download-failed
 * label. A null callback makes it do nothing, and a null response throws at the null check.
 */
package app.cache;

import okhttp3.Response;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class ResponseErrorRunnable implements Runnable {
    public final Function1 callback;
    public final Response response;
    public final int variant;

    public ResponseErrorRunnable(Lambda function, Response response, int variant) {
        this.variant = variant;
        this.response = response;
        this.callback = (Function1) function;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                Response response = this.response;
                Intrinsics.checkNotNullParameter(response, "$response");
                Function1 callback = this.callback;
                if (callback != null) {
                    // Only the numeric status is used and the body is never read, e.g. a 404
                    // response with variant 0 yields "服务器错误: 404".
                    callback.invoke("服务器错误: " + response.code());
                    return;
                }
                return;
            default:
                Response response2 = this.response;
                Intrinsics.checkNotNullParameter(response2, "$response");
                Function1 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.invoke("下载失败: " + response2.code());
                    return;
                }
                return;
        }
    }
}
