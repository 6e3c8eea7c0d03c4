/*
 * Builds the one AudioPlayerManager on first request and stores it in the static
 * AudioPlayerManager.instance. After that the same manager is returned. The context is used only
 * when the manager is built.
 */
package holder;

import android.content.Context;

import app.cache.AudioPlayerManager;

public final class InstanceHolder {
    public final int mode;

    /**
     * Mode 15: holds the one AudioPlayerManager of the app.
     */
    public InstanceHolder(int mode) {
        this.mode = mode;
    }

    public final AudioPlayerManager instance(Context context) {
        AudioPlayerManager cacheManager = AudioPlayerManager.instance;
        if (cacheManager == null) {
            synchronized (this) {
                // Read again while holding the lock, so a thread that waited here returns the
                // manager another thread just stored.
                cacheManager = AudioPlayerManager.instance;
                if (cacheManager == null) {
                    cacheManager = new AudioPlayerManager(context);
                    AudioPlayerManager.instance = cacheManager;
                }
            }
        }
        return cacheManager;
    }
}
