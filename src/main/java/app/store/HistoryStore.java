package app.store;

import android.content.SharedPreferences;

import app.cache.HistoryItem;
import app.core.IdMatcher;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The playback history, newest first, kept as a JSON array of HistoryItem.toJson under
 * "playback_history" in prefs (set by MainActivity at start).
 */
public final class HistoryStore {
    /**
     * Must be set before any method here is called; none of them checks it for null.
     */
    public static SharedPreferences prefs;

    public static ArrayList load() {
        return loadHistory();
    }

    public static ArrayList loadHistory() {
        ArrayList list = new ArrayList();
        try {
            // A missing key reads as empty; a malformed entry stops reading, keeping the entries
            // before it.
            JSONArray array = new JSONArray(prefs.getString("playback_history", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                list.add(new HistoryItem(json.getString("id"), json.getString("name"), json.getString("url"), json.getLong("timestamp"), json.getBoolean("isLocal")));
            }
        } catch (JSONException e) {
        }
        return list;
    }

    public static void saveHistory(ArrayList list) {
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(((HistoryItem) item).toJson());
        }
        // apply updates the in-memory prefs at once, so a loadHistory right after sees the new
        // list.
        prefs.edit().putString("playback_history", array.toString()).apply();
    }

    /**
     * Puts item on top; an older entry with the same id is dropped, so each sound is listed once.
     */
    public static void addHistory(HistoryItem item) {
        ArrayList list = loadHistory();
        CollectionsKt.removeAll(list, new IdMatcher(item.id, 1));
        list.add(0, item);
        saveHistory(list);
    }
}
