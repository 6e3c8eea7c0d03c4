/*
 * Starts playback preparation for a chosen sound on the UI thread. It shows the sound name and a
 * preparing status, then plays a file already cached under the sound's index or downloads it. The
 * download goes through the shared HTTP client into a .tmp file beside the final file. Three
 * callbacks are handed to DownloadCallback: a UiThreadCallback that posts loading-percent text,
 * CachedFileCallback for the finished file, and PlaybackErrorCallback for errors.
 * FileCache.cacheDir must be set before this runs, or an UninitializedPropertyAccessException is
 * thrown.
 */
package app.model;

import com.wellara.sleepyandroid.ui.MainActivity;

import app.cache.FileCache;

import app.databinding.MainBinding;
import app.download.DownloadCallback;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class SoundDownloadTask implements Runnable {
    public final MainActivity activity;
    public final String soundName;
    public final int index;
    public final String previewUrl;
    public final int retryIndex;
    public final int maxRetries;

    public SoundDownloadTask(int index, int retryIndex, int maxRetries, MainActivity activity, String soundName, String previewUrl) {
        this.activity = activity;
        this.soundName = soundName;
        this.index = index;
        this.previewUrl = previewUrl;
        this.retryIndex = retryIndex;
        this.maxRetries = maxRetries;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String soundName = this.soundName;
        Intrinsics.checkNotNullParameter(soundName, "$soundName");
        String previewUrl = this.previewUrl;
        Intrinsics.checkNotNullParameter(previewUrl, "$previewUrl");
        MainBinding mainBinding = activity.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        mainBinding.soundNameText.setText(soundName);
        MainBinding mainBinding2 = activity.binding;
        if (mainBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        mainBinding2.statusText.setText("准备播放");
        int index = this.index;
        // The cache name is the index plus .mp3, so index 42 gives 42.mp3; CachePlaybackTask looks
        // up the same name.
        String fileName = index + ".mp3";
        // Mode 0 turns an integer into a loading percentage on the status text.
        UiThreadCallback uiThreadCallback = new UiThreadCallback(activity, 0);
        CachedFileCallback cachedFileCallback = new CachedFileCallback(activity, index, soundName, previewUrl);
        int retryIndex = this.retryIndex;
        int maxRetries = this.maxRetries;
        PlaybackErrorCallback errorCallback = new PlaybackErrorCallback(retryIndex, maxRetries, index, activity, soundName, previewUrl);
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        File cacheDir = FileCache.cacheDir;
        if (cacheDir == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cacheDir");
            throw null;
        }
        File file = new File(cacheDir, fileName);
        // A cached file skips the network. The callback runs on this thread, and because this
        // already is the UI thread, runOnUiThread runs the AudioPlayTask at once.
        if (file.exists()) {
            cachedFileCallback.invoke(file);
        } else {
            // Not cached yet: download into a temporary file next to the target
            File downloadDir = FileCache.cacheDir;
            if (downloadDir == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cacheDir");
                throw null;
            }
            // For index 42 the temporary file is 42.mp3.tmp; both the temporary and the final File
            // go to DownloadCallback.
            String tempName = fileName.concat(".tmp");
            File tempFile = new File(downloadDir, tempName);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(previewUrl);
            Request request = requestBuilder.build();
            OkHttpClient httpClient = FileCache.httpClient;
            Call call = httpClient.newCall(request);
            DownloadCallback downloadCallback = new DownloadCallback(errorCallback, fileName, tempFile, file, uiThreadCallback, cachedFileCallback);
            // enqueue runs the request asynchronously on OkHttp's threads. This method therefore
            // returns before the download finishes, and the callbacks fire later off the UI
            // thread.
            call.enqueue(downloadCallback);
        }
    }
}
