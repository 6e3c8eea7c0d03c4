/*
 * Tests an API key entered in a dialog and reports back through the ApiKeysActivity. An empty key
 * or platform field stops it with a toast. For the Freesound platform it sends a real search
 * request through the shared FreesoundApi client, with the result routed to TestSuccessAction or
 * TestErrorAction. Every other platform gets a simulated check on a background thread through
 * ConnectionTestRunnable.
 */
package app.model;

import android.content.DialogInterface;
import android.widget.EditText;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;

import app.core.FreesoundApi;
import app.util.BindingPair;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class ApiKeyTestListener implements DialogInterface.OnClickListener {
    public final EditText keyInput;
    public final EditText platformInput;
    public final ApiKeysActivity activity;

    public ApiKeyTestListener(EditText keyInput, EditText platformInput, ApiKeysActivity apiKeysActivity) {
        this.keyInput = keyInput;
        this.platformInput = platformInput;
        this.activity = apiKeysActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ApiKeysActivity apiKeysActivity = this.activity;
        Intrinsics.checkNotNullParameter(apiKeysActivity, "this$0");
        String key = StringsKt.trim(this.keyInput.getText().toString()).toString();
        String platform = StringsKt.trim(this.platformInput.getText().toString()).toString();
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (key.length() <= 0 || platform.length() <= 0) {
            apiKeysActivity.showToast("请先填写密钥和平台");
            return;
        }
        apiKeysActivity.showToast("正在测试连接...");
        // The platform match ignores case, so "freesound" also takes the network path.
        if (platform.equalsIgnoreCase("Freesound")) {
            OkHttpClient httpClient = FreesoundApi.httpClient;
            TestSuccessAction testSuccessAction = new TestSuccessAction(apiKeysActivity, platform);
            TestErrorAction testErrorAction = new TestErrorAction(apiKeysActivity, platform);
            HttpUrl url = null;
            HttpUrl baseUrl = null;
            // HttpUrl.get throws IllegalArgumentException on a malformed URL; the catch leaves
            // baseUrl null so the error action reports it instead.
            try {
                baseUrl = HttpUrl.get(FreesoundApi.baseUrl + "search/");
            } catch (IllegalArgumentException unused) {
            }
            if (baseUrl != null) {
                HttpUrl.Builder builder = baseUrl.newBuilder();
                builder.addQueryParameter("query", "test");
                builder.addQueryParameter("page_size", "1");
                // The request asks for one result of a search for "test", with the key sent as the
                // token query parameter.
                builder.addQueryParameter("token", key);
                url = builder.build();
            }
            if (url == null) {
                testErrorAction.invoke("URL构建失败，请检查网络设置");
                return;
            }
            Request request = new Request.Builder().url(url).header("User-Agent", "SleepyApp/1.0").build();
            httpClient.getClass();
            // The request runs asynchronously, with the error and success actions handed to the
            // callback object passed to enqueue.
            httpClient.newCall(request).enqueue(new BindingPair(testErrorAction, 26, testSuccessAction));
            return;
        }
        new Thread(new ConnectionTestRunnable(apiKeysActivity, platform, 0)).start();
    }
}
