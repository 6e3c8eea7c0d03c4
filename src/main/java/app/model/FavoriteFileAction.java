/*
 * Implements both per-file callbacks of the favourites list as one Kotlin Function1, and mode
 * picks the behaviour. In mode 0 it plays the file through the activity's AudioPlayerManager,
 * shows a toast and records a local history entry. Any other mode removes the file from favourites
 * and refreshes the activity. RecordListAdapter's file constructor takes two instances as its
 * primary and secondary actions, and FileActionListener invokes them with the clicked File.
 */
package app.model;

import android.widget.Toast;

import com.wellara.sleepyandroid.ui.FavoritesActivity;

import app.cache.AudioPlayerManager;
import app.cache.FileCache;
import app.cache.HistoryItem;
import app.store.HistoryStore;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class FavoriteFileAction extends Lambda implements Function1 {
    /**
     * Only 0 selects playback; every other value falls to the remove branch.
     */
    public final int mode;
    public final FavoritesActivity activity;

    public FavoriteFileAction(FavoritesActivity activity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return handleFile(obj);
    }

    public final Object handleFile(Object obj) {
        FavoritesActivity activity = this.activity;
        switch (mode) {
            case 0:
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "file");

                activity.getClass();
                String name = file.getName();
                Intrinsics.checkNotNull(name);
                // Drops only the last extension, for display and history: "rain.mp3" becomes
                // "rain", "a.b.mp3" becomes "a.b", and a name with no dot is kept whole.
                String baseName = StringsKt.substringBeforeLast(name, ".", name);
                
                AudioPlayerManager audioPlayerManager = activity.audioPlayerManager;
                // If the activity's audioPlayerManager has not been assigned yet, this throws
                // instead of playing, and no toast or history entry follows.
                if (audioPlayerManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                    throw null;
                }
                String absolutePath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                audioPlayerManager.playSound(absolutePath, baseName);
                
                Toast.makeText(activity, "正在播放: ".concat(baseName), Toast.LENGTH_SHORT).show();
                
                // The full file name, extension included, becomes the history id and the base name
                // the display name; isLocal is true, so a replay from history plays this absolute
                // path directly.
                String absolutePath2 = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath2, "getAbsolutePath(...)");
                
                // id, name, url, timestamp, isLocal
                HistoryStore.addHistory(new HistoryItem(name, baseName, absolutePath2, System.currentTimeMillis(), true));
                return Unit.INSTANCE;
            default:
                File file2 = (File) obj;
                Intrinsics.checkNotNullParameter(file2, "file");
                
                activity.getClass();
                String name2 = file2.getName();
                Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                
                // removeFavorite reports whether anything was removed, and only then does the list
                // refresh and show a toast, so a second click on an already removed file does
                // nothing visible.
                if (FileCache.removeFavorite(name2)) {
                    activity.refresh();
                    Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
        }
    }
}
