package app.model;

import android.view.View;

import com.wellara.sleepyandroid.service.AudioPlaybackService;
import com.wellara.sleepyandroid.ui.MainActivity;

import app.cache.CacheManager;
import app.cache.HistoryItem;
import app.store.HistoryStore;

import app.databinding.MainBinding;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts playback of a downloaded file, records history and shows the player controls.
 */
public final class AudioPlayTask implements Runnable {
    public final MainActivity activity;
    public final int index;
    public final String soundName;
    public final File cachedFile;
    public final String previewUrl;

    public AudioPlayTask(MainActivity mainActivity, int index, String soundName, File cachedFile, String previewUrl) {
        this.activity = mainActivity;
        this.index = index;
        this.soundName = soundName;
        this.cachedFile = cachedFile;
        this.previewUrl = previewUrl;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        String soundName = this.soundName;
        Intrinsics.checkNotNullParameter(soundName, "$soundName");
        File file = this.cachedFile;
        Intrinsics.checkNotNullParameter(file, "$cachedFile");
        String previewUrl = this.previewUrl;
        Intrinsics.checkNotNullParameter(previewUrl, "$previewUrl");
        CacheManager cacheManager = mainActivity.audioPlayerManager;
        if (cacheManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
            throw null;
        }
        // Current playback is paused first so two sounds do not play at once; a missing service
        // skips the pause.
        if (cacheManager.isPlaying()) {
            CacheManager cacheManager2 = mainActivity.audioPlayerManager;
            if (cacheManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                throw null;
            }
            AudioPlaybackService audioPlaybackService = cacheManager2.service;
            if (audioPlaybackService != null) {
                audioPlaybackService.pausePlayback();
            }
        }
        CacheManager cacheManager3 = mainActivity.audioPlayerManager;
        if (cacheManager3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
            throw null;
        }
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        // Plays from the local absolute path, not the URL.
        cacheManager3.playPreview(this.index, soundName, absolutePath);
        // The history entry is keyed by the index as text and stamped with the current time.
        HistoryStore.addHistory(new HistoryItem(String.valueOf(this.index), soundName, previewUrl, System.currentTimeMillis(), false));
        MainActivity.saveLastPlayed(mainActivity, soundName);
        MainBinding mainBinding = mainActivity.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        mainBinding.playerControls.setVisibility(View.VISIBLE);
        // Clears the loading flag last, after playback and UI are set up.
        mainActivity.isLoading = false;
    }
}
