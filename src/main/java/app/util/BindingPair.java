package app.util;

import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Two values and the mode that says what they are. As a pair (the planet list's row binding)
 * first is the root view and second the scene view. Mode 26 is the API key test's HTTP callback:
 * first is the error action (Function1 of the message) and second the success action (Function0).
 */
public final class BindingPair implements Callback {
    public final Object first;
    public final int mode;
    public final Object second;

    public BindingPair(Object first, int mode, Object second) {
        this.first = first;
        this.mode = mode;
        this.second = second;
    }

    /**
     * OkHttp calls back on its own thread, so both actions must move UI work to the main thread.
     */
    @Override
    public final void onFailure(Call call, IOException e) {
        ((Function1) this.first).invoke("网络错误: " + e.getMessage());
    }

    /**
     * Any 2xx answer means the key was accepted; 401 and 403 mean it was refused.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        int code = response.code();
        // Closed at once because only the status code is used; the body is never read.
        response.close();
        // For example, 204 succeeds, 403 means an invalid key, and 500 is a server error.
        if (code >= 200 && code < 300) {
            ((Function0) this.second).invoke();
        } else if (code == 401 || code == 403) {
            ((Function1) this.first).invoke("API密钥无效 (HTTP " + code + ")");
        } else {
            ((Function1) this.first).invoke("服务器错误: " + code);
        }
    }
}
