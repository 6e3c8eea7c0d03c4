/*
 * Success callback for a sound file that is ready on disk. SoundDownloadTask hands it to the
 * download code, or calls it directly when the file is already cached. It may run off the UI
 * thread, so it only keeps the request details and posts an AudioPlayTask to the activity's UI
 * thread.
 */
package app.model;

import com.wellara.sleepyandroid.ui.MainActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CachedFileCallback extends Lambda implements Function1 {
    public final MainActivity activity;
    public final int index;
    public final String soundName;
    public final String previewUrl;

    public CachedFileCallback(MainActivity mainActivity, int index, String soundName, String previewUrl) {
        super(1);
        this.activity = mainActivity;
        this.index = index;
        this.soundName = soundName;
        this.previewUrl = previewUrl;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return playFile(obj);
    }

    public final Object playFile(Object obj) {
        // The argument must be a File: any other type fails this cast with ClassCastException, and
        // null fails the check below.
        File file = (File) obj;
        Intrinsics.checkNotNullParameter(file, "cachedFile");
        this.activity.runOnUiThread(new AudioPlayTask(this.activity, this.index, this.soundName, file, this.previewUrl));
        // Unit is returned because the Kotlin function type must yield a value.
        return Unit.INSTANCE;
    }
}
