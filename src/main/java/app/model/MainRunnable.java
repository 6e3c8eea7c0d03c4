/*
 * Runs UI-thread work for MainActivity, with mode naming the event. Mode 0 reports a cancelled
 * timer, 1 shows the rating prompt, and 2 stops playback when the timer runs out. Modes 3, 4 and 5
 * react to the player pausing, starting and completing, 6 shows that playback is being prepared,
 * and any other value reports a successful favorite. A branch that reads binding or
 * audioPlayerManager throws if the activity has not set it yet.
 */
package app.model;

import androidx.appcompat.app.AlertDialog;

import app.cache.AudioPlayerManager;
import app.databinding.MainBinding;
import com.wellara.sleepyandroid.service.AudioPlaybackService;
import com.wellara.sleepyandroid.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showToast("定时器已取消");
                MainBinding mainBinding = activity.binding;
                if (mainBinding != null) {
                    mainBinding.timerText.setText("");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A dialog shown on a finishing activity can fail with a bad window token, so the
                // prompt is skipped in that case.
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("喜欢 Sleepy 吗？");
                dialogBuilder.setMessage("您的评价对我们很重要，给个好评鼓励一下吧～");
                dialogBuilder.setPositiveButton("去好评", new MainDialogListener(activity, 2));
                // The negative button has a null listener, so it only dismisses and stores
                // nothing; the neutral button's mode 3 stores the flag that stops the prompt.
                dialogBuilder.setNegativeButton("稍后再说", null);
                dialogBuilder.setNeutralButton("不再提示", new MainDialogListener(activity, 3));
                dialogBuilder.setCancelable(true);
                dialogBuilder.show();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AudioPlayerManager cacheManager = activity.audioPlayerManager;
                if (cacheManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                    throw null;
                }
                AudioPlaybackService audioPlaybackService = cacheManager.service;
                // With no bound service there is nothing to stop, but the UI is still refreshed
                // and the timer label cleared.
                if (audioPlaybackService != null) {
                    audioPlaybackService.stopPlayback();
                }
                activity.refreshUi();
                activity.showToast("⏰ 定时结束，播放已停止");
                MainBinding mainBinding2 = activity.binding;
                if (mainBinding2 != null) {
                    mainBinding2.timerText.setText("");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // soundPlaying follows playback state: true only after the started event, false
                // after paused or completed.
                MainActivity.soundPlaying = false;
                System.out.println(" audioPlayerManager onPaused");
                activity.refreshUi();
                // Keep-screen-on is turned on only by the started event and turned off again by a
                // pause or completion.
                MainActivity.setKeepScreenOn(activity, false);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                System.out.println(" audioPlayerManager onStarted");
                MainActivity.soundPlaying = true;
                activity.refreshUi();
                MainActivity.setKeepScreenOn(activity, true);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainActivity.soundPlaying = false;
                System.out.println(" audioPlayerManager onCompleted");
                activity.refreshUi();
                MainActivity.setKeepScreenOn(activity, false);
                return;
            case 6: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainBinding mainBinding3 = activity.binding;
                if (mainBinding3 != null) {
                    mainBinding3.statusText.setText("准备播放");
                    System.out.println(" audioPlayerManager onPrepared");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainBinding mainBinding4 = activity.binding;
                if (mainBinding4 != null) {
                    // Gives the same success feedback as FeedbackRunnable's favorite branches;
                    // this mode has no failure path.
                    mainBinding4.statusText.setText("收藏成功");
                    activity.showToast("已添加到收藏");
                    activity.refreshUi();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
