package holder;

import android.content.Context;

import app.cache.CacheManager;

public final class InstanceHolder {
    public final int mode;

    /**
     * Mode 15: holds the one CacheManager of the app.
     */
    public InstanceHolder(int mode) {
        this.mode = mode;
    }

    public final CacheManager instance(Context context) {
        CacheManager cacheManager = CacheManager.instance;
        if (cacheManager == null) {
            synchronized (this) {
                cacheManager = CacheManager.instance;
                if (cacheManager == null) {
                    cacheManager = new CacheManager(context);
                    CacheManager.instance = cacheManager;
                }
            }
        }
        return cacheManager;
    }
}
