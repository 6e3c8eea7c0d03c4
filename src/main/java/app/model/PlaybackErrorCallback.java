/*
 * Error callback for the sound download that SoundDownloadTask starts. It holds everything needed
 * either to retry or to play anyway. On an error string it posts a CachePlaybackTask to the UI
 * thread, which chooses between fetching another sound and playing from cache or the preview URL.
 */
package app.model;

import com.wellara.sleepyandroid.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlaybackErrorCallback extends Lambda implements Function1 {
    public final MainActivity activity;
    public final int retryIndex;
    public final int maxRetries;
    public final int index;
    public final String soundName;
    public final String previewUrl;

    /**
     * This parameter order differs from CachePlaybackTask's: callers pass retryIndex, maxRetries
     * and index before the activity.
     */
    public PlaybackErrorCallback(int retryIndex, int maxRetries, int index, MainActivity mainActivity, String soundName, String previewUrl) {
        super(1);
        this.activity = mainActivity;
        this.retryIndex = retryIndex;
        this.maxRetries = maxRetries;
        this.index = index;
        this.soundName = soundName;
        this.previewUrl = previewUrl;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return postError(obj);
    }

    public final Object postError(Object obj) {
        // A non-String argument fails this cast, and null fails the check below.
        String error = (String) obj;
        Intrinsics.checkNotNullParameter(error, "error");
        String soundName = this.soundName;
        String previewUrl = this.previewUrl;
        int retryIndex = this.retryIndex;
        int maxRetries = this.maxRetries;
        MainActivity mainActivity = this.activity;
        int index = this.index;
        mainActivity.runOnUiThread(new CachePlaybackTask(error, retryIndex, maxRetries, mainActivity, index, soundName, previewUrl));
        return Unit.INSTANCE;
    }
}
