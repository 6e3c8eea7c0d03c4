package app.model;

import android.util.Log;
import android.view.View;

import com.wellara.sleepyandroid.ui.MainActivity;

import app.cache.CacheManager;
import app.cache.FileCache;
import app.cache.HistoryItem;
import app.store.HistoryStore;

import app.databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles a download error on the UI thread: retry another sound or play anyway.
 */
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
        String error = this.error;
        Intrinsics.checkNotNullParameter(error, "$error");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        String soundName = this.soundName;
        Intrinsics.checkNotNullParameter(soundName, "$soundName");
        String previewUrl = this.previewUrl;
        Intrinsics.checkNotNullParameter(previewUrl, "$previewUrl");
        // Only a "文件过大" error, matched case-insensitively, triggers trying another sound, and only
        // while retries remain.
        if (StringsKt.contains(error, "文件过大", true)) {
            if (this.retryIndex < this.maxRetries) {
                mainActivity.showToast("当前歌曲过大，正在尝试其他歌曲...");
                // Each retry advances the counter by one, so with max 3 at most three extra
                // fetches follow.
                mainActivity.fetchSound(this.retryIndex + 1, this.maxRetries);
                return;
            }
        }
        // Any other error, or retries used up, still tries to play: the cached file if present,
        // else streaming from the preview URL.
        String cachedPath = FileCache.getCachedFilePath(this.index + ".mp3");
        if (cachedPath != null) {
            Log.d("CacheManager", "使用缓存文件播放: ".concat(cachedPath));
            CacheManager cacheManager = mainActivity.audioPlayerManager;
            if (cacheManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                throw null;
            }
            cacheManager.playPreview(this.index, soundName, cachedPath);
        } else {
            Log.w("CacheManager", "缓存文件不存在，使用网络URL播放");
            CacheManager cacheManager2 = mainActivity.audioPlayerManager;
            if (cacheManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                throw null;
            }
            cacheManager2.playPreview(this.index, soundName, previewUrl);
        }
        // History, last played and controls are updated the same way as on a normal download.
        HistoryStore.addHistory(new HistoryItem(String.valueOf(this.index), soundName, previewUrl, System.currentTimeMillis(), false));
        MainActivity.saveLastPlayed(mainActivity, soundName);
        MainBinding mainBinding = mainActivity.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        mainBinding.playerControls.setVisibility(View.VISIBLE);
        mainActivity.isLoading = false;
    }
}
