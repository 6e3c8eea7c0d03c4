/*
 * Handles a download or playback error on the UI thread and is posted by PlaybackErrorCallback. If
 * the error text contains 文件过大 (file too large, matched ignoring case) and retries remain, it
 * shows a toast and asks the activity to fetch another sound at the next retry index. Otherwise,
 * including when the retries are used up, it still plays the sound. It uses the cached file named
 * after the index when there is one, else it streams from the preview URL. It then records
 * history, saves the last played name, shows the player controls and clears isLoading.
 */
package app.model;

import android.util.Log;
import android.view.View;

import com.wellara.sleepyandroid.ui.MainActivity;

import app.cache.AudioPlayerManager;
import app.cache.FileCache;
import app.cache.HistoryItem;
import app.store.HistoryStore;

import app.databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CachePlaybackTask implements Runnable {
    public final String error;
    public final int retryIndex;
    public final int maxRetries;
    public final MainActivity activity;
    public final int index;
    public final String soundName;
    public final String previewUrl;

    public CachePlaybackTask(String error, int retryIndex, int maxRetries, MainActivity mainActivity, int index, String soundName, String previewUrl) {
        this.error = error;
        this.retryIndex = retryIndex;
        this.maxRetries = maxRetries;
        this.activity = mainActivity;
        this.index = index;
        this.soundName = soundName;
        this.previewUrl = previewUrl;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.error, "$error");
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(this.soundName, "$soundName");
        Intrinsics.checkNotNullParameter(this.previewUrl, "$previewUrl");
        // Example: with retryIndex 2 and maxRetries 3, a too-large error calls fetchSound(3, 3).
        // With retryIndex 3 the inner test fails and control falls through to the playback branch
        // below.
        if (StringsKt.contains(this.error, "文件过大", true)) {
            if (this.retryIndex < this.maxRetries) {
                this.activity.showToast("当前歌曲过大，正在尝试其他歌曲...");
                this.activity.fetchSound(this.retryIndex + 1, this.maxRetries);
                // Returning here skips playback and the history entry, so nothing is recorded for
                // the skipped sound.
                return;
            }
        }
        // The cache key is the index plus .mp3, the same name SoundDownloadTask writes; index 42
        // looks up 42.mp3. A null result means no cached copy.
        String cachedPath = FileCache.getCachedFilePath(this.index + ".mp3");
        if (cachedPath != null) {
            Log.d("CacheManager", "使用缓存文件播放: ".concat(cachedPath));
            AudioPlayerManager cacheManager = this.activity.audioPlayerManager;
            if (cacheManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                throw null;
            }
            cacheManager.playPreview(this.index, this.soundName, cachedPath);
        } else {
            Log.w("CacheManager", "缓存文件不存在，使用网络URL播放");
            AudioPlayerManager cacheManager2 = this.activity.audioPlayerManager;
            if (cacheManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                throw null;
            }
            // When no cached file is found, the sound streams from the preview URL.
            cacheManager2.playPreview(this.index, this.soundName, this.previewUrl);
        }
        HistoryStore.addHistory(new HistoryItem(String.valueOf(this.index), this.soundName, this.previewUrl, System.currentTimeMillis(), false));
        MainActivity.saveLastPlayed(this.activity, this.soundName);
        MainBinding mainBinding = this.activity.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        mainBinding.playerControls.setVisibility(View.VISIBLE);
        this.activity.isLoading = false;
    }
}
