package app.core;

import android.util.Log;

import app.data.ApiKeyManager;
import app.model.FetchErrorCallback;
import app.model.SoundLoadCallback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import ui.dropdown.FreesoundCallback;

/**
 * Freesound search: one request per attempt with the first enabled Freesound key; the result
 * and the errors arrive through FreesoundCallback.
 */
public final class FreesoundApi {
    // The API root; a run or a test points it at another server with -Dfreesound.base.url=...
    public static String baseUrl = System.getProperty("freesound.base.url", "https://freesound.org/apiv2/");

    /**
     * One shared client for every attempt, so the requests share its connection pool and threads.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();

    public static void requestSound(int retryCount, SoundLoadCallback success, FetchErrorCallback error) {
        String token = null;
        // The keys are read again on each attempt, so a key enabled between retries is picked up.
        for (ApiKey apiKey : new ApiKeyManager(success.activity).getKeys()) {
            // The platform match ignores case, and the first enabled match wins.
            if (apiKey.isEnabled && "Freesound".equalsIgnoreCase(apiKey.platform)) {
                token = apiKey.key;
                break;
            }
        }
        // Without a key the error is reported at once, and no request or retry follows.
        if (token == null) {
            error.invoke("没有可用的Freesound API密钥，请先在设置中添加并启用");
            return;
        }
        // baseUrl must end with a slash, because "search/" is appended to it directly.
        HttpUrl url = HttpUrl.parse(baseUrl + "search/").newBuilder()
                .addQueryParameter("query", "sleep")
                .addQueryParameter("fields", "id,name,previews")
                .addQueryParameter("page_size", "15")
                .addQueryParameter("token", token)
                .build();
        Log.d("FreesoundApi", "搜索声音, 已重试次数: " + retryCount);
        Request request = new Request.Builder().url(url).header("User-Agent", "SleepyApp/1.0").build();
        // enqueue returns at once; the response arrives later on an OkHttp thread.
        httpClient.newCall(request).enqueue(new FreesoundCallback(retryCount, success, error));
    }
}
