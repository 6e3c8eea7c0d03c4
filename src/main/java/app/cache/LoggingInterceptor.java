package app.cache;

import A2.p_2;
import A2.u_2;
import A2.w_2;
import A2.x_2;

import F2.g_2;

import android.util.Log;

public final class LoggingInterceptor implements p_2 {
    @Override
    public final w_2 a(g_2 chain) {
        // Wall-clock time around the whole downstream chain, so the elapsed figure includes any
        // retries or redirects below this interceptor.
        long startMillis = System.currentTimeMillis();
        u_2 request = chain.e;
        Log.d("CacheManager", "开始请求: " + request.b);
        w_2 response = chain.b(request);
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        // Stays -1 when there is no body or the body's length is unknown.
        long contentLength = -1;
        x_2 body = response.g;
        if (body != null) {
            contentLength = body.a();
        }
        Log.d("CacheManager", "请求完成: " + request.b + ", 状态码: " + response.d + ", 耗时: " + elapsedMillis + "ms, 大小: " + contentLength + "字节");
        return response;
    }
}
