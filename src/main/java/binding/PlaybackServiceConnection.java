/*
 * Links an AudioPlayerManager to the playback service. On connect, the binder is unwrapped to
 * reach the service, which is stored in the manager and given the manager's listener. On
 * disconnect, the manager's service reference is cleared.
 */
package binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.cache.AudioPlayerManager;
import app.media.PlaybackBinder;

import com.wellara.sleepyandroid.service.AudioPlaybackService;

public final class PlaybackServiceConnection implements ServiceConnection {
    public final int mode;
    public final Object owner;

    /**
     * Mode 2: the connection of a AudioPlayerManager to the playback service.
     */
    public PlaybackServiceConnection(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The owner must be an AudioPlayerManager; the cast fails for anything else, and mode is
        // not consulted.
        AudioPlayerManager cacheManager = (AudioPlayerManager) this.owner;
        // The binder must be a PlaybackBinder, so this works only for an in-process bind.
        AudioPlaybackService service = ((PlaybackBinder) binder).service;
        cacheManager.service = service;
        // The manager's listener hears the service's events from now on.
        service.callback = cacheManager.listener;
    }

    /**
     * Only the manager's reference is cleared; the service keeps whatever callback it last had.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ((AudioPlayerManager) this.owner).service = null;
    }
}
