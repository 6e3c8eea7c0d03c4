package app.model;

import android.widget.Toast;

import com.wellara.sleepyandroid.ui.FavoritesActivity;

import app.cache.CacheManager;
import app.cache.FileCache;
import app.cache.HistoryItem;
import app.store.HistoryStore;

import java.io.File;

/**
 * mode 0 plays a favourite file and records it in history. Any other mode removes the favourite.
 */
public final class FavoriteFileAction extends l2.i implements k2.l_2 {
    public final int mode;
    public final FavoritesActivity activity;

    public FavoriteFileAction(FavoritesActivity activity, int i) {
        super(1);
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final Object c(Object obj) {
        FavoritesActivity activity = this.activity;
        switch (mode) {
            case 0:
                File file = (File) obj;
                l2.h.e(file, "file");

                int i = FavoritesActivity.DEFAULT_FLAG;
                activity.getClass();
                String name = file.getName();
                l2.h.b(name);
                String baseName = r2.d.W(name, ".");
                
                CacheManager audioPlayerManager = activity.audioPlayerManager;
                // Playback needs audioPlayerManager to be set. Without it this throws before
                // anything plays or gets recorded.
                if (audioPlayerManager == null) {
                    l2.h.i("audioPlayerManager");
                    throw null;
                }
                String absolutePath = file.getAbsolutePath();
                l2.h.d(absolutePath, "getAbsolutePath(...)");
                audioPlayerManager.playSound(absolutePath, baseName);
                
                Toast.makeText(activity, "正在播放: ".concat(baseName), 0).show();
                
                String absolutePath2 = file.getAbsolutePath();
                l2.h.d(absolutePath2, "getAbsolutePath(...)");
                long currentTimeMillis = System.currentTimeMillis();
                
                // id, name, url, timestamp, isLocal
                HistoryStore.addHistory(new HistoryItem(name, baseName, absolutePath2, currentTimeMillis, true));
                return Y1.h.c;
            default:
                File file2 = (File) obj;
                l2.h.e(file2, "file");
                
                int i2 = FavoritesActivity.DEFAULT_FLAG;
                activity.getClass();
                File favoritesDir = FileCache.favoritesDir;
                String name2 = file2.getName();
                l2.h.d(name2, "getName(...)");
                
                // The list is refreshed and the toast shown only when the removal reports success.
                // A failed removal changes nothing on screen.
                if (FileCache.removeFavorite(name2)) {
                    activity.refresh();
                    Toast.makeText(activity, "已取消收藏", 0).show();
                }
                return Y1.h.c;
        }
    }
}
