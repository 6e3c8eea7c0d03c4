/*
 * Downloads an HTTP response body into a temporary file, reports percent progress, then renames
 * the file to its final location, posting every outcome through a Handler to the callback
 * runnables. OkHttp calls onFailure or onResponse on its own thread, and each result reaches the
 * callbacks only through handler.post, so they run on that Handler's thread. Two download
 * constructors differ in where the Handler comes from and in variant, which also picks the success
 * code 1 or 2. A third constructor reuses the same fields to build a tooltip-style window, with no
 * download state at all.
 */
package app.download;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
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

import com.wellara.sleepyandroid.R;

import app.cache.FileCallbackRunnable;
import app.cache.IntCallbackRunnable;
import app.cache.NetworkErrorRunnable;
import app.cache.ResponseErrorRunnable;
import app.cache.SaveErrorRunnable;
import app.model.CachedFileCallback;
import app.model.PlaybackErrorCallback;
import app.model.UiThreadCallback;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

// The same fields hold either the popup window state or the download state, depending on the constructor.
public final class DownloadCallback implements Callback {
    /**
     * Download mode: the final File. Popup mode: the WindowManager.LayoutParams.
     */
    public final Object layoutParams;
    /**
     * Download mode: the key or file name, used only in the log line. Popup mode: a Rect.
     */
    public final Object bounds;
    /**
     * Download mode: the progress callback. Popup mode: an int[2].
     */
    public final Object windowLocation;
    /**
     * Download mode: the success callback, cast to Lambda in onResponse. Popup mode: an int[2].
     */
    public final Object tempLocation;
    /**
     * Download mode: the Handler that runs all callbacks. Popup mode: the Context.
     */
    public final Object handler;
    /**
     * Download mode: the error callback. Popup mode: the inflated tooltip view.
     */
    public final Object callback;
    /**
     * Download mode: the temporary File being written. Popup mode: the message TextView.
     */
    public final Object tempFile;
    // Picks the runnables' wording: 0 for the sound cache, 1 for favourites.
    public final int variant;

    // The sound cache refuses a preview whose announced length is above this; the error then
    // contains "文件过大" and another sound is tried.
    public static final long MAX_CACHE_FILE_SIZE = 20L * 1024 * 1024;

    /**
     * Popup constructor: a translucent wrap-content panel that takes neither focus nor touches.
     */
    public DownloadCallback(Context context) {
        layoutParams = new WindowManager.LayoutParams();
        bounds = new Rect();
        windowLocation = new int[2];
        tempLocation = new int[2];
        handler = context;
        // Inflated with a null root, so the view has no parent until a window adds it.
        callback = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
        tempFile = (TextView) ((View) callback).findViewById(R.id.message);
        ((WindowManager.LayoutParams) layoutParams).setTitle(DownloadCallback.class.getSimpleName());
        ((WindowManager.LayoutParams) layoutParams).packageName = context.getPackageName();
        ((WindowManager.LayoutParams) layoutParams).type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        ((WindowManager.LayoutParams) layoutParams).width = WindowManager.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams) layoutParams).height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams) layoutParams).format = PixelFormat.TRANSLUCENT;
        ((WindowManager.LayoutParams) layoutParams).windowAnimations = R.style.Animation_AppCompat_Tooltip;
        ((WindowManager.LayoutParams) layoutParams).flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // -1 marks popup mode, distinct from the download variants 0 and 1.
        variant = -1;
    }

    /**
     * Runs when no HTTP response arrived. No file has been opened yet, so only the error is
     * posted.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        ((Handler) handler).post(new NetworkErrorRunnable((Lambda) callback, e, variant));
    }

    /**
     * Favourites constructor: the caller supplies the Handler, and variant 1 selects the
     * favourites wording and success code 2.
     */
    public DownloadCallback(Handler handler, UiThreadCallback callback, File tempFile, File finalFile, String key, UiThreadCallback progressCallback, UiThreadCallback successCallback) {
        this.handler = handler;
        this.callback = callback;
        this.tempFile = tempFile;
        this.layoutParams = finalFile;
        this.bounds = key;
        this.windowLocation = progressCallback;
        this.tempLocation = successCallback;
        this.variant = 1;
    }

    /**
     * Sound-cache constructor: the same download into the cache, with the callbacks posted to the
     * main thread.
     */
    public DownloadCallback(PlaybackErrorCallback errorCallback, String fileName, File tempFile, File finalFile, UiThreadCallback progressCallback, CachedFileCallback successCallback) {
        // Bound to the main looper, so every posted runnable runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.callback = errorCallback;
        this.tempFile = tempFile;
        this.layoutParams = finalFile;
        this.bounds = fileName;
        this.windowLocation = progressCallback;
        this.tempLocation = successCallback;
        this.variant = 0;
    }

    // Streams the body into the temporary file, then moves it to the final file.
    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        File tempFile = (File) this.tempFile;
        File finalFile = (File) this.layoutParams;
        String key = (String) this.bounds;
        UiThreadCallback progressCallback = (UiThreadCallback) this.windowLocation;
        Lambda successCallback = (Lambda) this.tempLocation;
        Handler handler = (Handler) this.handler;
        Lambda callback = (Lambda) this.callback;
        try {
            int code = response.code();
            // Only 2xx counts as success. A 404 or 304, for example, posts ResponseErrorRunnable
            // and writes nothing.
            boolean success = 200 <= code && code < 300;
            if (!success) {
                handler.post(new ResponseErrorRunnable(callback, response, variant));
            } else {
                ResponseBody body = response.body();
                // With a null body no callback is posted at all; the response is just closed.
                if (body != null) {
                    // -1 when the length is unknown, which skips both the size check and progress
                    // reporting.
                    long contentLength = body.contentLength();
                    byte[] buffer = new byte[65536];
                    try {
                        // 20 * 1024 * 1024 = 20,971,520 bytes. A 25,000,000-byte body is rejected
                        // before the temporary file is opened.
                        if (variant == 0 && contentLength > MAX_CACHE_FILE_SIZE) {
                            throw new IOException("文件过大: " + contentLength + "字节");
                        }
                        // Creates the temporary file, or truncates it if present, so no old bytes
                        // survive.
                        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tempFile), ConstantsKt.DEFAULT_BUFFER_SIZE);
                        try {
                            InputStream inputStream = body.byteStream();
                            // Wraps the stream only if it is not already buffered, avoiding a
                            // second buffer layer.
                            InputStream bufferedInputStream = inputStream instanceof BufferedInputStream ? inputStream : new BufferedInputStream(inputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                            // Starts at -1 so the first computed percent, even 0, is always
                            // posted.
                            int progressPercent = -1;
                            long written = 0L;
                            while (true) {
                                int length = bufferedInputStream.read(buffer);
                                if (length == -1) {
                                    break;
                                }
                                os.write(buffer, 0, length);
                                written += length;
                                if (contentLength > 0L) {
                                    // The multiply is done in long. With contentLength 1,000,000
                                    // and written 65,536, percent is 6553600 / 1000000 = 6. It is
                                    // posted only when it changes, so a matching length gives at
                                    // most 101 posts.
                                    int percent = (int) ((100 * written) / contentLength);
                                    if (percent != progressPercent) {
                                        handler.post(new IntCallbackRunnable(progressCallback, percent, variant));
                                        progressPercent = percent;
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // Closes the stream, keeping th as the primary error, then rethrows.
                            // The catch below then deletes the partial file.
                            CloseableKt.closeFinally(os, th);
                            throw th;
                        }
                        // Closing flushes the buffered bytes. It must happen before renameTo, or
                        // the final file could be incomplete.
                        CloseableKt.closeFinally(os, null);
                        // A false result becomes an IOException, which takes the same cleanup and
                        // error path as a write failure.
                        if (!tempFile.renameTo(finalFile)) {
                            throw new IOException("重命名临时文件失败");
                        }
                        Log.d("CacheManager", "收藏下载成功: " + key);
                        // Success code 1 for the sound cache and 2 for favourites.
                        handler.post(new FileCallbackRunnable(successCallback, finalFile, variant == 0 ? 1 : 2));
                    } catch (Exception ex) {
                        // Removes the partial temporary file so it is never mistaken for a
                        // finished download.
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        handler.post(new SaveErrorRunnable(callback, ex, variant));
                    }
                }
            }
        } catch (Throwable th) {
            // The response is passed to closeFinally on both the failure path and the normal path.
            CloseableKt.closeFinally(response, th);
            // Only throwables the inner catch did not handle reach here, such as Errors or a
            // failure before the inner try.
            throw th;
        }
        // Normal path: the response is closed once, after all callbacks have been posted.
        CloseableKt.closeFinally(response, null);
    }
}
