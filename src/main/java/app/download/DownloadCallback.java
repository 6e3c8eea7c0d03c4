package app.download;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.cache.FileCallbackRunnable;
import app.cache.IntCallbackRunnable;
import app.cache.NetworkErrorRunnable;
import app.cache.ResponseErrorRunnable;
import app.cache.SaveErrorRunnable;
import app.model.UiThreadCallback;

// The same fields hold either the popup window state or the download state, depending on the constructor.
public final class DownloadCallback implements A2.d {
    public final Object layoutParams;
    public final Object bounds;
    public final Object windowLocation;
    public final Object tempLocation;
    public final Object handler;
    public final Object callback;
    public final Object tempFile;

    /**
     * Popup constructor. A width and height of -2 request wrap-content, format -3 is translucent,
     * and flags 24 combine not-focusable (8) with not-touchable (16).
     */
    public DownloadCallback(Context context) {
        layoutParams = new WindowManager.LayoutParams();
        bounds = new Rect();
        windowLocation = new int[2];
        tempLocation = new int[2];
        handler = context;
        callback = LayoutInflater.from(context).inflate(2131427355, null);
        tempFile = (TextView) ((View) callback).findViewById(2131231031);
        ((WindowManager.LayoutParams) layoutParams).setTitle(DownloadCallback.class.getSimpleName());
        ((WindowManager.LayoutParams) layoutParams).packageName = context.getPackageName();
        ((WindowManager.LayoutParams) layoutParams).type = 1002;
        ((WindowManager.LayoutParams) layoutParams).width = -2;
        ((WindowManager.LayoutParams) layoutParams).height = -2;
        ((WindowManager.LayoutParams) layoutParams).format = -3;
        ((WindowManager.LayoutParams) layoutParams).windowAnimations = 2131820548;
        ((WindowManager.LayoutParams) layoutParams).flags = 24;
    }

    /**
     * The network failure is posted to the handler, so the callback runs on that handler's thread.
     */
    @Override
    public void o(E2.j_2 call, IOException e) {
        l2.h.e(call, "call");
        ((Handler) handler).post(new NetworkErrorRunnable((UiThreadCallback) callback, e, 1));
    }

    /**
     * Download constructor. layoutParams holds the final file, bounds the key, windowLocation the
     * progress callback and tempLocation the success callback.
     */
    public DownloadCallback(Handler handler, UiThreadCallback callback, File tempFile, File finalFile, String key, UiThreadCallback progressCallback, UiThreadCallback successCallback) {
        this.handler = handler;
        this.callback = callback;
        this.tempFile = tempFile;
        this.layoutParams = finalFile;
        this.bounds = key;
        this.windowLocation = progressCallback;
        this.tempLocation = successCallback;
    }

    // Streams the body into the temporary file, then moves it to the final file.
    @Override
    public void c(E2.j_2 call, A2.w_2 response) {
        l2.h.e(call, "call");
        File tempFile = (File) this.tempFile;
        File finalFile = (File) this.layoutParams;
        String key = (String) this.bounds;
        UiThreadCallback progressCallback = (UiThreadCallback) this.windowLocation;
        UiThreadCallback successCallback = (UiThreadCallback) this.tempLocation;
        Handler handler = (Handler) this.handler;
        UiThreadCallback callback = (UiThreadCallback) this.callback;
        try {
            int code = response.d;
            // Only 2xx codes are downloaded. Any other code goes to the error callback and nothing
            // is written.
            boolean success = 200 <= code && code < 300;
            if (!success) {
                handler.post(new ResponseErrorRunnable(callback, response, 1));
            } else {
                A2.x_2 body = response.g;
                // A null body posts no callback at all.
                if (body != null) {
                    long contentLength = body.a();
                    byte[] buffer = new byte[65536];
                    try {
                        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tempFile), 8192);
                        try {
                            InputStream inputStream = body.n().A();
                            InputStream bufferedInputStream = inputStream instanceof BufferedInputStream ? (BufferedInputStream) inputStream : new BufferedInputStream(inputStream, 8192);
                            int progressPercent = -1;
                            long written = 0L;
                            while (true) {
                                int length = bufferedInputStream.read(buffer);
                                if (length == -1) {
                                    break;
                                }
                                os.write(buffer, 0, length);
                                written += (long) length;
                                // A length of 0 or less means no progress is posted. For example,
                                // with a length of 1,000,000, a first read of 65,536 bytes gives
                                // 6%. 100 * written is a long product, so large files don't
                                // overflow int.
                                if (contentLength > 0L) {
                                    int percent = (int) ((100 * written) / contentLength);
                                    // Progress is posted only when the integer percent changes.
                                    if (percent != progressPercent) {
                                        handler.post(new IntCallbackRunnable(progressCallback, percent, 1));
                                        progressPercent = percent;
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // The Throwable is rethrown after this call. An Exception then reaches
                            // the cleanup below.
                            N1.a_2.d(os, th);
                            throw th;
                        }
                        N1.a_2.d(os, null);
                        // The final file appears only after the temp file is fully written. A
                        // failed rename is handled like a write error.
                        if (!tempFile.renameTo(finalFile)) {
                            throw new IOException("重命名临时文件失败");
                        }
                        Log.d("CacheManager", "收藏下载成功: " + key);
                        handler.post(new FileCallbackRunnable(successCallback, finalFile, 2));
                    } catch (Exception ex) {
                        // Any failure, including the rename, removes the partial temp file and
                        // reports through the error callback instead of the success callback.
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        handler.post(new SaveErrorRunnable(callback, ex, 1));
                    }
                }
            }
        } catch (Throwable th) {
            // The response is passed to N1.a_2.d on both the failure path and the normal path.
            N1.a_2.d(response, th);
            throw th;
        }
        N1.a_2.d(response, null);
    }
}
