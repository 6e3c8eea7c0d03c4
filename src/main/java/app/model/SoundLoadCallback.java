/*
 * Success callback for a sound lookup, taking the sound's numeric id, its name and its preview
 * URL. It posts a SoundDownloadTask to the UI thread with those values and the current retry
 * position, so the id becomes the cache file index.
 */
package app.model;

import com.wellara.sleepyandroid.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SoundLoadCallback extends Lambda implements Function3 {
    public final MainActivity activity;
    public final int retryIndex;
    public final int maxRetries;

    public SoundLoadCallback(MainActivity mainActivity, int retryIndex, int maxRetries) {
        super(3);
        this.activity = mainActivity;
        this.retryIndex = retryIndex;
        this.maxRetries = maxRetries;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The id may arrive as any Number and is narrowed to int; a long beyond the int range
        // would wrap.
        int soundId = ((Number) obj).intValue();
        String soundName = (String) obj2;
        String previewUrl = (String) obj3;
        Intrinsics.checkNotNullParameter(soundName, "soundName");
        Intrinsics.checkNotNullParameter(previewUrl, "previewUrl");
        MainActivity mainActivity = this.activity;
        int retryIndex = this.retryIndex;
        int maxRetries = this.maxRetries;
        mainActivity.runOnUiThread(new SoundDownloadTask(soundId, retryIndex, maxRetries, mainActivity, soundName, previewUrl));
        return Unit.INSTANCE;
    }
}
