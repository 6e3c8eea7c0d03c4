package app.cache;

import A.b_2;

import A2.r_2;
import A2.s_2;

import Z1.q_2;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Protocol;

/**
 * Static file storage plus one shared HTTP client; cacheDir and favoritesDir must be assigned
 * before any method here is used, or an uninitialized-property exception is thrown.
 */
public abstract class FileCache {
    public static List listFavorites() {
        if (favoritesDir == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favoritesDir");
            throw null;
        }
        File[] files = favoritesDir.listFiles();
        // listFiles returns null on an I/O error or if the path is not a directory; that case
        // yields an empty list rather than failing.
        return files != null ? Z1.g_2.T(files) : q_2.a;
    }

    public static String getCachedFilePath(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        File file = cacheDir;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cacheDir");
            throw null;
        }
        // Returns a path only if the file already exists; no download happens here.
        File file2 = new File(file, fileName);
        if (file2.exists()) {
            return file2.getAbsolutePath();
        }
        return null;
    }

    public static boolean addToFavorites(File file, String favoriteFileName) {
        Intrinsics.checkNotNullParameter(favoriteFileName, "favoriteFileName");
        if (favoritesDir == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favoritesDir");
            throw null;
        }
        File file2 = new File(favoritesDir, favoriteFileName);
        // A missing source file returns false without touching the favorites directory.
        if (!file.exists()) {
            return false;
        }
        try {
            // Copy failures are logged and turned into false, so callers only see a boolean.
            i2.c_2.x(file, file2);
            return true;
        } catch (Exception e) {
            Log.e("CacheManager", "从文件添加到收藏失败: " + e.getMessage());
            return false;
        }
    }

    public static boolean removeFavorite(String fileName) {
        if (favoritesDir == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favoritesDir");
            throw null;
        }
        File file = new File(favoritesDir, fileName);
        if (!file.exists()) {
            return false;
        }
        // False both when the file is absent and when deletion fails.
        return file.delete();
    }

    public static final s_2 httpClient;

    public static File cacheDir;
    public static File favoritesDir;

    static {
        r_2 builder = new r_2();

        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        // 30 s and 120 s timeouts are applied, the longer one suited to large audio downloads.
        builder.r = B2.c_2.b(30L, timeUnit);
        builder.s = B2.c_2.b(120L, timeUnit);

        builder.f = true;

        // The shared connection pool is built with TimeUnit.MINUTES as its unit.
        builder.b = new b_2(TimeUnit.MINUTES);

        Protocol http2 = Protocol.HTTP_2;
        Protocol http11 = Protocol.HTTP_1_1;
        ArrayList protocols = Z1.h.n0(Z1.i.V(new Protocol[]{http2, http11}));
        Protocol priorKnowledge = Protocol.H2_PRIOR_KNOWLEDGE;
        // Mirrors OkHttp's protocol rules: the list needs http/1.1 or h2 prior knowledge alone,
        // and must have neither http/1.0 nor null; with HTTP_2 plus HTTP_1_1 all checks pass.
        if (!protocols.contains(priorKnowledge) && !protocols.contains(http11)) {
            throw new IllegalArgumentException(Intrinsics.h(protocols, "protocols must contain h2_prior_knowledge or http/1.1: ").toString());
        }
        if (protocols.contains(priorKnowledge) && protocols.size() > 1) {
            throw new IllegalArgumentException(Intrinsics.h(protocols, "protocols containing h2_prior_knowledge cannot use other protocols: ").toString());
        }
        if (!!protocols.contains(Protocol.HTTP_1_0)) {
            throw new IllegalArgumentException(Intrinsics.h(protocols, "protocols must not contain http/1.0: ").toString());
        }
        if (!!protocols.contains(null)) {
            throw new IllegalArgumentException("protocols must not contain null".toString());
        }
        protocols.remove(Protocol.SPDY_3);
        // A changed protocol list clears the cached route database field so it is rebuilt for the
        // new protocols.
        if (!protocols.equals(builder.o)) {
            builder.u = null;
        }
        List unmodifiableProtocols = Collections.unmodifiableList(protocols);
        Intrinsics.checkNotNullExpressionValue(unmodifiableProtocols, "unmodifiableList(protocolsCopy)");
        builder.o = unmodifiableProtocols;

        // Added as an application interceptor, so it logs once per call.
        builder.c.add(new LoggingInterceptor());
        httpClient = new s_2(builder);
    }
}
