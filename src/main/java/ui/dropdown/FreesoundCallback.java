/*
 * Serves two jobs through four fields whose meaning depends on the constructor. Built with no
 * arguments, selectReporter picks an analytics Reporter: a nonzero server policy first, then an
 * enabled local RPT config, else retryCount and maxRetries as mode and interval. createReporter
 * reuses handler when its type already matches. Built with an attempt number and two callbacks, it
 * handles an OkHttp Freesound search. Failures and 5xx or 429 replies retry on a new thread while
 * retryCount is below maxRetries, other errors go to handler as text, and success passes a random
 * result's id, name and preview URL to config.
 */
package ui.dropdown;

import android.content.res.TypedArray;
import android.util.Log;
import android.util.SparseArray;

import androidx.appcompat.widget.TintTypedArray;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.AnalyticsContext;
import analytics.DailyReporter;
import analytics.IntervalReporter;
import analytics.LaunchReporter;
import analytics.LocalConfig;
import analytics.QuasiRealtimeReporter;
import analytics.RealtimeReporter;
import analytics.ReportTracker;
import analytics.Reporter;
import analytics.ServerConfig;
import analytics.ServerReporter;
import analytics.Settings;
import analytics.SmartReporter;
import analytics.WifiOnlyReporter;

import app.model.SoundLoadCallback;
import app.model.FetchErrorCallback;
import app.core.RetryRunnable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FreesoundCallback implements Callback {
    /**
     * Per constructor: null and later a Reporter, a FetchErrorCallback, or a SparseArray.
     */
    public Object handler;
    /**
     * Per constructor: a LocalConfig, a SoundLoadCallback, or the layout.
     */
    public Object config;
    /**
     * The retry limit for requests, the interval in the selectReporter fallback, or a resource id.
     */
    public int maxRetries;
    /**
     * This request's attempt number, the policy mode in the selectReporter fallback, or a resource
     * id.
     */
    public int retryCount;

    public FreesoundCallback() {
        this.handler = null;
        // With both at -1, the selectReporter fallback calls createReporter(-1, -1), which yields
        // a LaunchReporter.
        this.maxRetries = -1;
        this.retryCount = -1;
        this.config = null;
        this.config = LocalConfig.of(AnalyticsContext.appContext);
    }

    /**
     * Returns {mode, interval in ms} for modes 6 and 11 and {-1, -1} for every other mode.
     * Integer.valueOf throws NumberFormatException on a non-numeric setting. Example: mode 6 with
     * 30 gives {6, 90000}, mode 11 with 600 gives {11, 600000}, and mode 11 with 7200 gives {11,
     * 15000}.
     */
    public static int[] getReportPolicy() {
        String policy = Settings.get(AnalyticsContext.appContext, "report_policy", "-1");
        String interval = Settings.get(AnalyticsContext.appContext, "report_interval", "-1");
        int policyMode = Integer.valueOf(policy);
        int intervalSeconds = Integer.valueOf(interval);

        if (policyMode == 6 || policyMode == 11) {
            if (policyMode == 6) {
                // 为模式6提供默认值90秒
                intervalSeconds = (intervalSeconds == -1) ? 90 :
                                 (intervalSeconds < 90 || intervalSeconds > 86400) ? 90 : intervalSeconds;
            } else {
                // 为模式11提供默认值15秒
                intervalSeconds = (intervalSeconds == -1) ? 15 :
                                 (intervalSeconds < 15 || intervalSeconds > 3600) ? 15 : intervalSeconds;
            }

            return new int[]{policyMode, intervalSeconds * 1000};
        }

        return new int[]{-1, -1};
    }

    /**
     * Returns the existing handler when it already has the type the mode asks for, otherwise a new
     * reporter; it never assigns handler itself. Modes 4, 6 and 8 call ReportTracker.init before
     * building a new one. Any mode without a case, including -1, maps to LaunchReporter.
     */
    public Reporter createReporter(int policyMode, int interval) {
        switch (policyMode) {
            case 0:
                if (!(handler instanceof RealtimeReporter)) {
                    return new RealtimeReporter();
                }
                return (Reporter) handler;
            case 1:
                if (!(handler instanceof LaunchReporter)) {
                    return new LaunchReporter();
                }
                return (Reporter) handler;
            case 4:
                if (!(handler instanceof DailyReporter)) {
                    ReportTracker.init(AnalyticsContext.appContext);
                    return new DailyReporter();
                }
                return (Reporter) handler;
            case 5:
                if (!(handler instanceof WifiOnlyReporter)) {
                    WifiOnlyReporter reporter = new WifiOnlyReporter();
                    reporter.context = AnalyticsContext.appContext;
                    return reporter;
                }
                return (Reporter) handler;
            case 6:
                // 间隔不在90秒到24小时之间时使用90秒
                if (handler instanceof IntervalReporter) {
                    IntervalReporter eventCountReporter = (IntervalReporter) handler;
                    eventCountReporter.intervalMillis = (interval >= 90000L && interval <= 86400000L) ? (long) interval : 90000L;
                    return eventCountReporter;
                } else {
                    ReportTracker.init(AnalyticsContext.appContext);
                    IntervalReporter eventCountReporter = new IntervalReporter();
                    eventCountReporter.intervalMillis = (interval >= 90000L && interval <= 86400000L) ? (long) interval : 90000L;
                    return eventCountReporter;
                }
            case 8:
                if (!(handler instanceof SmartReporter)) {
                    ReportTracker.init(AnalyticsContext.appContext);
                    return new SmartReporter();
                }
                return (Reporter) handler;
            case 11:
                if (!(handler instanceof QuasiRealtimeReporter)) {
                    return new QuasiRealtimeReporter();
                }
                return (Reporter) handler;
            default:
                if (!(handler instanceof LaunchReporter)) {
                    return new LaunchReporter();
                }
                return (Reporter) handler;
        }
    }

    public Reporter selectReporter() {
        ServerConfig serverConfig = ServerConfig.of(AnalyticsContext.appContext);

        // A nonzero server setting takes priority over local config. The server-driven reporter is
        // replaced when it is missing or when isValid() is false.
        if (serverConfig.policy != 0) {
            if (!(handler instanceof ServerReporter) || !((Reporter) handler).isValid()) {
                ReportTracker.init(AnalyticsContext.appContext);
                ServerReporter specifiedReporter = new ServerReporter();
                specifiedReporter.config = serverConfig;
                handler = specifiedReporter;
            }
        } else {
            String testModeStr = Settings.get(AnalyticsContext.appContext, "integrated_test", "-1");
            Integer.valueOf(testModeStr);
            LocalConfig sdkConfig = (LocalConfig) config;
            // This branch expects config to be a LocalConfig, as the no-argument constructor sets,
            // and throws ClassCastException otherwise.
            if (sdkConfig.enabled && "RPT".equals(sdkConfig.kind)) {
                int interval;
                // A set test interval in seconds wins: 45 gives 90000 ms and 120 gives 120000 ms.
                // When unset, maxRetries is used if positive, else -1, which createReporter turns
                // into 90000. Other modes pass 0.
                if (sdkConfig.policy == 6) {
                    String intervalStr = Settings.get(AnalyticsContext.appContext, "test_report_interval", "-1");
                    int testInterval = Integer.valueOf(intervalStr);
                    if (testInterval != -1) {
                        interval = (testInterval >= 90 && testInterval <= 86400) ? testInterval * 1000 : 90 * 1000;
                    } else {
                        interval = (maxRetries > 0) ? maxRetries : -1;
                    }
                } else {
                    interval = 0;
                }
                handler = createReporter(sdkConfig.policy, interval);
            } else {
                // The fallback reads retryCount as the policy mode and maxRetries as the interval.
                handler = createReporter(retryCount, maxRetries);
            }
        }

        // handler keeps the reporter, so the next call can reuse it.
        return (Reporter) handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        String errorMsg;
        // Matches are case-insensitive substrings of the exception message. A null message falls
        // through to the generic text, which then ends in null.
        if (e.getMessage() != null && StringsKt.contains(e.getMessage(), "timeout", true)) {
            errorMsg = "网络连接超时，请检查网络状态";
        } else if (e.getMessage() != null && StringsKt.contains(e.getMessage(), "Connection refused", true)) {
            errorMsg = "无法连接到服务器，请检查网络连接";
        } else if (e.getMessage() != null && StringsKt.contains(e.getMessage(), "No address associated with hostname", true)) {
            errorMsg = "服务器地址解析失败，请检查网络连接";
        } else if (e.getMessage() != null && StringsKt.contains(e.getMessage(), "Network is unreachable", true)) {
            errorMsg = "网络不可用，请检查网络连接";
        } else {
            errorMsg = "网络请求失败: " + e.getMessage();
        }

        // With the request constructor maxRetries is 2, so attempts 0 and 1 start a retry thread
        // and attempt 2 reports errorMsg. With the no-argument constructor, -1 < -1 fails and the
        // error path runs.
        if (retryCount < maxRetries) {
            new Thread(new RetryRunnable(retryCount,
                    (SoundLoadCallback) config, (FetchErrorCallback) handler, 1)).start();
        } else {
            ((Function1) handler).invoke(errorMsg);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The try-with-resources closes the response on every return path, including the early
        // error returns.
        try (Response closeableResponse = response) {
            int statusCode = response.code();
            boolean isSuccess = statusCode >= 200 && statusCode < 300;

            // Both casts run before the status check, so handler must be a Function1 and config a
            // Function3, or every reply throws ClassCastException.
            Function1 onError = (Function1) handler;
            Function3 callback = (Function3) config;

            if (!isSuccess) {
                String errorMsg;
                switch (statusCode) {
                    case 400:
                        errorMsg = "请求参数错误，请检查设置";
                        break;
                    case 401:
                        errorMsg = "API密钥无效或已过期，请在设置中更新";
                        break;
                    case 403:
                        errorMsg = "API密钥无权限或被封禁";
                        break;
                    case 404:
                        errorMsg = "请求的资源不存在";
                        break;
                    case 429:
                        errorMsg = "API调用次数超限，请稍后重试或更换API密钥";
                        break;
                    case 500:
                        errorMsg = "Freesound服务器内部错误";
                        break;
                    case 502:
                        errorMsg = "Freesound服务器网关错误";
                        break;
                    case 503:
                        errorMsg = "Freesound服务器暂时不可用";
                        break;
                    case 504:
                        errorMsg = "Freesound服务器响应超时";
                        break;
                    default:
                        errorMsg = "API错误: " + statusCode + " - " + response.message();
                        break;
                }

                // Only 5xx and 429 are retried; other 4xx codes go straight to onError. Example:
                // 503 on attempt 1 retries, while 503 on attempt 2 reports the 503 text.
                if ((statusCode >= 500 && statusCode < 600) || statusCode == 429) {
                    if (retryCount < maxRetries) {
                        new Thread(new RetryRunnable(retryCount,
                                (SoundLoadCallback) config, (FetchErrorCallback) handler, 0)).start();
                        return;
                    }
                }

                onError.invoke(errorMsg);
                return;
            }

            ResponseBody responseBody = response.body();
            // A null body counts as empty. An IOException while reading it is not caught here and
            // leaves onResponse.
            String responseJson = (responseBody != null) ? responseBody.string() : "";

            if (responseJson.length() == 0) {
                onError.invoke("服务器返回空响应");
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(responseJson);
                JSONArray resultsArray = jsonObject.optJSONArray("results");

                // Rejecting a missing or empty array keeps the random range below non-empty.
                if (resultsArray == null || resultsArray.length() == 0) {
                    onError.invoke("未找到符合条件的声音，请尝试其他关键词");
                    return;
                }

                // 记录结果数量
                Log.d("FreesoundApi", "搜索结果数量: " + resultsArray.length());

                // 打印搜索结果的基本信息，用于调试
                for (int idx = 0; idx < resultsArray.length(); idx++) {
                    // getInt and getString throw when an entry lacks id or name, and the catch
                    // reports that as a parse failure, so one bad entry fails the whole reply.
                    JSONObject soundObj = resultsArray.getJSONObject(idx);
                    Log.d("FreesoundApi", "结果 " + idx + ": ID=" + soundObj.getInt("id") +
                          ", 名称=" + soundObj.getString("name"));
                }

                // until is exclusive, so the index runs from 0 to length minus 1; with 5 results
                // it is one of 0 to 4.
                int randomIndex = RangesKt.random(
                        RangesKt.until(0, resultsArray.length()),
                        Random.Default
                );

                Log.d("FreesoundApi", "随机选择的索引: " + randomIndex);

                JSONObject soundObject = resultsArray.getJSONObject(randomIndex);
                int soundId = soundObject.getInt("id");
                String soundName = soundObject.getString("name");
                // previews is required; without it getJSONObject throws into the catch.
                JSONObject previewObj = soundObject.getJSONObject("previews");

                // The high-quality MP3 preview is preferred, then the low-quality one, and the
                // result is empty when neither exists.
                String previewUrl = previewObj.optString("preview-hq-mp3",
                        previewObj.optString("preview-lq-mp3", ""));

                if (previewUrl.length() == 0) {
                    onError.invoke("声音文件不可用，尝试其他声音");
                    return;
                }

                // 记录选择的声音
                Log.d("FreesoundApi", "选择的声音: ID=" + soundId + ", 名称=" + soundName + ", URL=" + previewUrl);

                // This call sits inside the try, so an exception thrown by the callback is also
                // turned into an onError message.
                callback.invoke(soundId, soundName, previewUrl);

            } catch (Exception e) {
                String errorMsg;
                // NullPointerException gets a fixed message; anything else, JSONException
                // included, adds its own message.
                if (e instanceof NullPointerException) {
                    errorMsg = "获取声音信息失败";
                } else {
                    errorMsg = "解析响应失败: " + e.getMessage();
                }
                onError.invoke(errorMsg);
            }
        }
    }

    /**
     * Request form: retryCount is this attempt's number and the limit is fixed at 2. handler
     * receives error text and config receives results.
     */
    public FreesoundCallback(int retryCount, SoundLoadCallback config, FetchErrorCallback handler) {
        this.retryCount = retryCount;
        this.maxRetries = 2;
        this.handler = handler;
        this.config = config;
    }

    /**
     * Layout form: retryCount and maxRetries hold resource ids read from attribute indices 28 and
     * 52, or 0 when unset.
     */
    public FreesoundCallback(EndCompoundLayout endLayout, TintTypedArray attributes) {
        this.handler = new SparseArray<>();
        this.config = endLayout;
        TypedArray typedArray = attributes.getWrappedTypeArray();
        this.retryCount = typedArray.getResourceId(28, 0);
        this.maxRetries = typedArray.getResourceId(52, 0);
    }
}
