/*
 * Sends play requests to an AudioPlaybackService reached through a service connection, and reads
 * playback state back from that service. When the service field is set, each play call goes
 * straight to it. When it is null, the manager may start a bind on the IO dispatcher and then
 * launches a main-dispatcher coroutine carrying the request. Preview playback first swaps an http
 * address for a cached copy named after the sound id, if one exists on disk.
 */
package app.cache;

import android.content.Context;
import android.util.Log;

import binding.PlaybackServiceConnection;

import com.wellara.sleepyandroid.service.AudioPlaybackService;

import holder.InstanceHolder;

import playback.PlaybackCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AudioPlayerManager {
    public static final InstanceHolder holder = new InstanceHolder(15);
    public static volatile AudioPlayerManager instance;
    /**
     * Null until a bound service is assigned; every getter and play method checks this before
     * using it.
     */
    public AudioPlaybackService service;
    public final PlaybackServiceConnection serviceConnection;
    public boolean bindRequested = false;
    public final Context context;

    public PlaybackCallback listener;

    public AudioPlayerManager(Context context) {
        // Keeps the application context, so the manager held in the static instance does not hold
        // on to a short-lived Context such as an activity.
        this.context = context.getApplicationContext();

        this.serviceConnection = new PlaybackServiceConnection(2, this);
    }

    public final String getCurrentSoundId() {
        String soundIdText;
        AudioPlaybackService service = this.service;
        // Returns the service's playbackPosition as text, e.g. 42 gives "42", or an empty string
        // when no service is set.
        return (service == null || (soundIdText = String.valueOf(service.playbackPosition)) == null) ? "" : soundIdText;
    }

    public final String getCurrentPreviewUrl() {
        String fileName;
        AudioPlaybackService service = this.service;
        return (service == null || (fileName = service.fileName) == null) ? "" : fileName;
    }

    public final boolean isPlaying() {
        AudioPlaybackService audioPlaybackService = this.service;
        if (audioPlaybackService != null) {
            return audioPlaybackService.isMediaPlaying();
        }
        return false;
    }

    public final void playSound(String fileName, String soundName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(soundName, "soundName");

        AudioPlaybackService audioPlaybackService = this.service;
        if (audioPlaybackService != null) {
            audioPlaybackService.playSound(fileName, soundName);
        } else {
            // A bind is started only while bindRequested is false, but BindAndPlayRetry is
            // launched either way, so the names still reach it while an earlier bind is pending.
            if (!this.bindRequested) {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BindPlaybackServiceJob(this, null));
            }

            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BindAndPlayRetry(this, fileName, soundName, null));
        }
    }

    public final void playPreview(int soundId, String soundName, String previewUrl) {
        Intrinsics.checkNotNullParameter(soundName, "soundName");
        Intrinsics.checkNotNullParameter(previewUrl, "previewUrl");

        // Only addresses starting with lowercase "http" are checked against the cache; the match
        // is case-sensitive, and any other address goes straight to startPlayback.
        if (StringsKt.startsWith(previewUrl, "http", false))  {

            // Cache files are named by sound id, e.g. id 7 looks for 7.mp3; FileCache.cacheDir
            // must already be set or this throws.
            String cachedFilePath = FileCache.getCachedFilePath(soundId + ".mp3");
            if (cachedFilePath != null) {
                Log.d("CacheManager", "使用缓存文件播放: ".concat(cachedFilePath));
                previewUrl = cachedFilePath;
                startPlayback(soundId, soundName, previewUrl);
                return;
            }
        }

        startPlayback(soundId, soundName, previewUrl);
    }

    public final void startPlayback(int soundId, String soundName, String previewUrl) {
        AudioPlaybackService audioPlaybackService = this.service;
        if (audioPlaybackService != null) {
            Intrinsics.checkNotNullParameter(soundName, "soundName");
            Intrinsics.checkNotNullParameter(previewUrl, "previewUrl");
            // Passes the address on with the fixed trailing arguments 0 and 2.
            audioPlaybackService.playUrl(soundId, soundName, previewUrl, 0, 2);
            return;
        }
        if (!this.bindRequested) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BindPlaybackServiceJob(this, null));
        }
        // Launched on the main dispatcher with the same id, name and address, whether or not a
        // bind was started just above.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PreviewPlayCoroutine(this, soundId, soundName, previewUrl, null));
    }
}
