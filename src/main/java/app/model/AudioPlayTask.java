/*
 * Runs on the UI thread once a sound file is on disk. It pauses any playback in progress and
 * starts the local file through the activity's audio player manager. It then records the play in
 * history and as last played, shows the player controls and clears the activity's loading flag.
 * CachedFileCallback posts it with the file it receives. Each read of a late-initialised activity
 * field throws UninitializedPropertyAccessException if that field is unset, so the player manager
 * and the view binding must exist before this runs.
 */
package app.model;

import android.view.View;

import com.wellara.sleepyandroid.service.AudioPlaybackService;
import com.wellara.sleepyandroid.ui.MainActivity;

import app.cache.AudioPlayerManager;
import app.cache.HistoryItem;
import app.store.HistoryStore;

import app.databinding.MainBinding;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(this.soundName, "$soundName");
        Intrinsics.checkNotNullParameter(this.cachedFile, "$cachedFile");
        Intrinsics.checkNotNullParameter(this.previewUrl, "$previewUrl");
        AudioPlayerManager cacheManager = this.activity.audioPlayerManager;
        if (cacheManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
            throw null;
        }
        // Pausing first keeps the old sound from overlapping the new preview. If the manager
        // reports playing but holds no service, the pause is skipped.
        if (cacheManager.isPlaying()) {
            AudioPlayerManager cacheManager2 = this.activity.audioPlayerManager;
            if (cacheManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                throw null;
            }
            AudioPlaybackService audioPlaybackService = cacheManager2.service;
            if (audioPlaybackService != null) {
                audioPlaybackService.pausePlayback();
            }
        }
        AudioPlayerManager cacheManager3 = this.activity.audioPlayerManager;
        if (cacheManager3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
            throw null;
        }
        String absolutePath = this.cachedFile.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        // The absolute path makes the player read the cached copy rather than the network URL.
        cacheManager3.playPreview(this.index, this.soundName, absolutePath);
        // History stores the index as a string id, the remote URL rather than the local path, and
        // the current time; the final false is passed as given.
        HistoryStore.addHistory(new HistoryItem(String.valueOf(this.index), this.soundName, this.previewUrl, System.currentTimeMillis(), false));
        MainActivity.saveLastPlayed(this.activity, this.soundName);
        MainBinding mainBinding = this.activity.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        mainBinding.playerControls.setVisibility(View.VISIBLE);
        // isLoading is cleared last, after the controls are visible, which ends the fetch-and-play
        // cycle.
        this.activity.isLoading = false;
    }
}
