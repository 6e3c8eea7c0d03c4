/*
 * Implements the history list's row callbacks as a Kotlin Function1 selected by mode. Mode 0
 * replays an entry from its local path, from a cached download named after its id, or from its
 * URL. It then stores a copy stamped with the current time. Any other mode deletes entries
 * matching the item's id and refreshes the activity only if something was removed.
 * RecordListAdapter's history constructor receives these as its actions, and HistoryItemListener
 * invokes them with the clicked HistoryItem.
 */
package app.model;

import android.widget.Toast;

import com.wellara.sleepyandroid.ui.HistoryActivity;

import app.cache.AudioPlayerManager;
import app.cache.FileCache;
import app.cache.HistoryItem;
import app.core.IdMatcher;
import app.store.HistoryStore;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HistoryItemAction extends Lambda implements Function1 {
    public final int mode;
    public final HistoryActivity activity;

    public HistoryItemAction(HistoryActivity activity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return replayOrDelete(obj);
    }

    public final Object replayOrDelete(Object obj) {
        HistoryActivity activity = this.activity;
        switch (mode) {
            case 0: {
                HistoryItem oldItem = (HistoryItem) obj;
                Intrinsics.checkNotNullParameter(oldItem, "item");

                activity.getClass();
                
                // For local entries, url holds a file path that playSound plays directly. Remote
                // entries go through playPreview, which also needs the numeric id.
                boolean isLocal = oldItem.isLocal;
                String url = oldItem.url;
                String id = oldItem.id;
                String name = oldItem.name;
                
                if (isLocal) {
                    AudioPlayerManager audioPlayerManager = activity.audioPlayerManager;
                    if (audioPlayerManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                        throw null;
                    }
                    audioPlayerManager.playSound(url, name);
                } else {
                    // The cache key is the id plus ".mp3": id "42" looks up "42.mp3". A null path
                    // means nothing is cached, and the branch below plays from url instead.
                    String cachedPath = FileCache.getCachedFilePath(id + ".mp3");
                    if (cachedPath != null) {
                        AudioPlayerManager audioPlayerManager = activity.audioPlayerManager;
                        if (audioPlayerManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                            throw null;
                        }
                        // Integer.parseInt throws NumberFormatException unless a remote entry's id
                        // is a decimal integer, so remote ids must be numeric on both paths.
                        audioPlayerManager.playPreview(Integer.parseInt(id), name, cachedPath);
                        Toast.makeText(activity, "正在播放缓存: ".concat(name), Toast.LENGTH_SHORT).show();
                    } else {
                        AudioPlayerManager audioPlayerManager = activity.audioPlayerManager;
                        if (audioPlayerManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                            throw null;
                        }
                        audioPlayerManager.playPreview(Integer.parseInt(id), name, url);
                        Toast.makeText(activity, "正在播放网络: ".concat(name), Toast.LENGTH_SHORT).show();
                    }
                }

                // Update timestamp and move to top
                long currentTimeMillis = System.currentTimeMillis();
                String itemId = oldItem.id;
                Intrinsics.checkNotNullParameter(itemId, "id");
                String name2 = oldItem.name;
                Intrinsics.checkNotNullParameter(name2, "name");
                String url2 = oldItem.url;
                Intrinsics.checkNotNullParameter(url2, "url");
                boolean isLocal2 = oldItem.isLocal;
                
                // Copies every field except the timestamp, which becomes the moment of this
                // replay.
                HistoryItem newItem = new HistoryItem(itemId, name2, url2, currentTimeMillis, isLocal2);
                
                ArrayList history = HistoryStore.loadHistory();
                // Drops the entries IdMatcher accepts for this id and saves only when one was
                // removed. addHistory then stores the fresh copy, so the old timestamp does not
                // remain alongside it.
                if (CollectionsKt.removeAll(history, new IdMatcher(itemId, 1))) {
                    HistoryStore.saveHistory(history);
                }
                
                HistoryStore.addHistory(newItem);
                // Refreshes after both writes so the list reads the updated history.
                activity.refresh();
                
                return Unit.INSTANCE;
            }
            default: {
                HistoryItem item = (HistoryItem) obj;
                Intrinsics.checkNotNullParameter(item, "item");
                
                activity.getClass();
                
                // Remove item
                String id = item.id;
                Intrinsics.checkNotNullParameter(id, "id");
                ArrayList history = HistoryStore.loadHistory();
                // removed is false when no entry matched, for example after the history was
                // cleared elsewhere. In that case nothing is saved, refreshed or announced.
                boolean removed = CollectionsKt.removeAll(history, new IdMatcher(id, 1));
                if (removed) {
                    HistoryStore.saveHistory(history);
                }
                
                if (removed) {
                    activity.refresh();
                    Toast.makeText(activity, "已删除历史记录", Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
