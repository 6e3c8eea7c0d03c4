/*
 * Handles long presses for MainActivity, with mode picking the action. Mode 0 cancels a running
 * sleep timer and reports it. Any other mode starts a new load, pausing playback first, unless a
 * load is already running.
 */
package app.model;

import android.view.View;

import app.cache.AudioPlayerManager;
import app.cache.SleepTimer;
import com.wellara.sleepyandroid.service.AudioPlaybackService;
import com.wellara.sleepyandroid.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainLongClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The return value tells Android whether the long press was consumed.
        boolean handled = true;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SleepTimer sleepTimer = activity.sleepTimerManager;
                if (sleepTimer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sleepTimerManager");
                    throw null;
                }
                if (sleepTimer.timerEnabled) {
                    sleepTimer.cancel();
                    activity.showToast("定时器已关闭");
                    activity.refreshUi();
                } else {
                    // With no timer enabled the press is left unconsumed, so the view's other
                    // handling can still act on it.
                    handled = false;
                }
                return handled;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // While a load is in progress the press is consumed and only a wait message is
                // shown, so a second load does not start.
                if (activity.isLoading) {
                    activity.showToast("正在获取音乐，请稍候...");
                    return true;
                }
                AudioPlayerManager cacheManager = activity.audioPlayerManager;
                if (cacheManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                    throw null;
                }
                // Playback is paused before startLoading, and only when something is playing.
                if (cacheManager.isPlaying()) {
                    AudioPlayerManager cacheManager2 = activity.audioPlayerManager;
                    if (cacheManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                        throw null;
                    }
                    AudioPlaybackService audioPlaybackService = cacheManager2.service;
                    if (audioPlaybackService != null) {
                        audioPlaybackService.pausePlayback();
                    }
                }
                activity.startLoading();
                return true;
            }
        }
    }
}
