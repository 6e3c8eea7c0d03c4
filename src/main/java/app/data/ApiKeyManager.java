package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.ApiKey;

/**
 * The stored API keys: one JSON array in the "api_keys" preferences, in the same seven-field form
 * that the API key screen exports, so the keys survive a restart and every instance sees the same
 * list.
 */
public final class ApiKeyManager {
    public final SharedPreferences prefs;

    public ApiKeyManager(Context context) {
        // Private mode: the file is readable only by this app.
        this.prefs = context.getSharedPreferences("api_keys", Context.MODE_PRIVATE);
    }

    /**
     * Stored data that cannot be read is logged and gives an empty list.
     */
    public final List<ApiKey> getKeys() {
        try {
            // A missing entry reads as "[]", so a first run gives an empty list instead of an
            // error.
            return parseKeys(this.prefs.getString("keys", "[]"));
        } catch (JSONException e) {
            Log.e("ApiKeyManager", "加载API密钥失败", e);
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the whole stored list; true when it was written.
     */
    public final boolean saveApiKeys(List<ApiKey> keys) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (ApiKey key : keys) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", key.id);
                jsonObject.put("name", key.name);
                jsonObject.put("key", key.key);
                jsonObject.put("platform", key.platform);
                jsonObject.put("isEnabled", key.isEnabled);
                jsonObject.put("createdAt", key.createdAt);
                jsonObject.put("lastUsed", key.lastUsed);
                jsonArray.put(jsonObject);
            }
            // commit writes before returning, which is what gives the boolean result.
            return this.prefs.edit().putString("keys", jsonArray.toString()).commit();
        } catch (JSONException e) {
            Log.e("ApiKeyManager", "保存API密钥失败", e);
            return false;
        }
    }

    /**
     * Replaces the first stored key with the same id; false when there is none or saving fails.
     */
    public final boolean updateApiKey(ApiKey apiKey) {
        // Works on a freshly read copy and writes the whole list back.
        List<ApiKey> keys = getKeys();
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).id.equals(apiKey.id)) {
                keys.set(i, apiKey);
                return saveApiKeys(keys);
            }
        }
        return false;
    }

    /**
     * Reads the export format: a JSON array of objects with all seven fields. Anything else
     * throws JSONException.
     */
    public static List<ApiKey> parseKeys(String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        List<ApiKey> keys = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // A missing field throws, so one bad entry fails the whole parse, and getKeys then
            // returns an empty list.
            keys.add(new ApiKey(jsonObject.getString("id"), jsonObject.getString("name"),
                    jsonObject.getString("key"), jsonObject.getString("platform"),
                    jsonObject.getBoolean("isEnabled"), jsonObject.getLong("createdAt"),
                    jsonObject.getLong("lastUsed")));
        }
        return keys;
    }
}
