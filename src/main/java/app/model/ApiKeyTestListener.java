package app.model;

import android.content.DialogInterface;
import android.widget.EditText;

import com.wellara.sleepyandroid.ui.ApiKeysActivity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.FreesoundApi;

/**
 * Dialog button handler that checks the entered key against its platform.
 */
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
        int classInit = ApiKeysActivity.classInit;
        ApiKeysActivity apiKeysActivity = this.activity;
        l2.h.e(apiKeysActivity, "this$0");
        String key = r2.d.Y(this.keyInput.getText().toString()).toString();
        String platform = r2.d.Y(this.platformInput.getText().toString()).toString();
        // Both fields are trimmed first, so whitespace-only input counts as empty and nothing is
        // tested.
        if (key.length() <= 0 || platform.length() <= 0) {
            apiKeysActivity.showMessage("请先填写密钥和平台");
            return;
        }
        apiKeysActivity.showMessage("正在测试连接...");
        // Only Freesound gets a real network request; any other platform gets a delayed local
        // success message with no network call.
        if (platform.equalsIgnoreCase("Freesound")) {
            A2.s_2 downloadService = FreesoundApi.httpClient;
            TestSuccessAction testSuccessAction = new TestSuccessAction(apiKeysActivity, platform);
            TestErrorAction testErrorAction = new TestErrorAction(apiKeysActivity, platform);
            A2.o_2 url = null;
            A2.o_2 baseUrl = null;
            try {
                A2.n_2 builder = new A2.n_2();
                // A malformed base URL is swallowed here and reported through the error action
                // below.
                builder.e(null, "https://freesound.org/apiv2/search/");
                baseUrl = builder.b();
            } catch (IllegalArgumentException unused) {
            }
            if (baseUrl != null) {
                A2.n_2 builder = baseUrl.f();
                builder.a("query", "test");
                builder.a("page_size", "1");
                // The key goes in as a query parameter, with a one-result search so the response
                // stays small.
                builder.a("token", key);
                url = builder.b();
            }
            if (url == null) {
                testErrorAction.c("URL构建失败，请检查网络设置");
                return;
            }
            Map tags = new LinkedHashMap();
            A.b_2 headersBuilder = new A.b_2(2);
            headersBuilder.v("User-Agent", "SleepyApp/1.0");
            A2.m_2 headers = headersBuilder.r();
            byte[] emptyByteArray = B2.c_2.a;
            Map immutableTags;
            // With no tags an empty shared map is used; otherwise the tags are copied into an
            // unmodifiable map.
            if (tags.isEmpty()) {
                immutableTags = Z1.r_2.a;
            } else {
                immutableTags = Collections.unmodifiableMap(new LinkedHashMap(tags));
                l2.h.d(immutableTags, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
            }
            A2.u_2 request = new A2.u_2(url, "GET", headers, null, immutableTags);
            downloadService.getClass();
            // The request runs asynchronously, and its result is routed to the success or error
            // action.
            new E2.j_2(downloadService, request).e(new C2.c_2(testErrorAction, 26, testSuccessAction));
            return;
        }
        new Thread(new ConnectionTestRunnable(apiKeysActivity, platform, 0)).start();
    }
}
