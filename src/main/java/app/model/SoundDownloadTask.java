package app.model;

import com.wellara.sleepyandroid.ui.MainActivity;

import app.cache.FileCache;

import app.databinding.MainBinding;

import java.io.File;

/**
 * UI-thread step after a sound is chosen: shows its name, then plays from cache or downloads
 * first.
 */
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
        l2.h.e(activity, "this$0");
        String soundName = this.soundName;
        l2.h.e(soundName, "$soundName");
        String previewUrl = this.previewUrl;
        l2.h.e(previewUrl, "$previewUrl");
        MainBinding mainBinding = activity.binding;
        if (mainBinding == null) {
            l2.h.i("binding");
            throw null;
        }
        mainBinding.soundNameText.setText(soundName);
        MainBinding mainBinding2 = activity.binding;
        if (mainBinding2 == null) {
            l2.h.i("binding");
            throw null;
        }
        mainBinding2.statusText.setText("准备播放");
        int index = this.index;
        // Cache file name is the sound index plus ".mp3", e.g. index 42 gives "42.mp3"; the same
        // name is used when playing from cache on error.
        String fileName = index + ".mp3";
        File initialCacheDir = FileCache.cacheDir;
        UiThreadCallback uiThreadCallback = new UiThreadCallback(activity, 0);
        CachedFileCallback cachedFileCallback = new CachedFileCallback(activity, index, soundName, previewUrl);
        int retryIndex = this.retryIndex;
        int maxRetries = this.maxRetries;
        // Carries the retry counters so a download error can move on to another sound.
        PlaybackErrorCallback errorCallback = new PlaybackErrorCallback(retryIndex, maxRetries, index, activity, soundName, previewUrl);
        l2.h.e(fileName, "fileName");
        File cacheDir = FileCache.cacheDir;
        // cacheDir must be set before any download starts; otherwise this throws.
        if (cacheDir == null) {
            l2.h.i("cacheDir");
            throw null;
        }
        File file = new File(cacheDir, fileName);
        // An existing cache file is played at once with no network request.
        if (file.exists()) {
            cachedFileCallback.c(file);
        } else {
            // Not cached yet: download into a temporary file next to the target
            File downloadDir = FileCache.cacheDir;
            if (downloadDir == null) {
                l2.h.i("cacheDir");
                throw null;
            }
            // Downloading to "42.mp3.tmp" keeps a partial file from ever matching the exists check
            // above.
            String tempName = fileName.concat(".tmp");
            File tempFile = new File(downloadDir, tempName);
            r1.T_2 requestBuilder = new r1.T_2(3);
            requestBuilder.K(previewUrl);
            A2.u_2 request = requestBuilder.l();
            A2.s_2 httpClient = FileCache.httpClient;
            E2.j_2 call = new E2.j_2(httpClient, request);
            // The callback gets the temp and final files plus progress, success and error handlers
            // for the request it completes.
            S2.c_2 downloadCallback = new S2.c_2();
            downloadCallback.a = errorCallback;
            downloadCallback.b = fileName;
            downloadCallback.c = tempFile;
            downloadCallback.d = file;
            downloadCallback.e = uiThreadCallback;
            downloadCallback.f = cachedFileCallback;
            call.e(downloadCallback);
        }
    }
}
