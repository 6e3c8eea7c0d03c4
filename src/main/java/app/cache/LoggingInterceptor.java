/*
 * OkHttp interceptor that logs each request URL before sending it. After the response arrives, it
 * logs the status code, the elapsed wall-clock milliseconds and the body length, then returns the
 * response unchanged.
 */
package app.cache;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import android.util.Log;

public final class LoggingInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        long startMillis = System.currentTimeMillis();
        Request request = chain.request();
        Log.d("CacheManager", "开始请求: " + request.url());
        Response response = chain.proceed(request);
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        // Stays -1 when there is no body; contentLength also reports -1 when the length is
        // unknown.
        long contentLength = -1;
        ResponseBody body = response.body();
        if (body != null) {
            contentLength = body.contentLength();
        }
        Log.d("CacheManager", "请求完成: " + request.url() + ", 状态码: " + response.code() + ", 耗时: " + elapsedMillis + "ms, 大小: " + contentLength + "字节");
        return response;
    }
}
