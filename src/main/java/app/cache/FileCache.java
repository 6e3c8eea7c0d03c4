/*
 * Static helpers for a cache directory and a favorites directory, plus one shared OkHttp client
 * built once when the class loads. cacheDir and favoritesDir are public static fields that must be
 * assigned first; any helper that reads an unset one throws an uninitialized-property exception.
 * Favorites are files copied in from elsewhere and deleted by name, and cached files are only
 * looked up by name.
 */
package app.cache;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Protocol;

public abstract class FileCache {
    public static List listFavorites() {
        if (favoritesDir == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favoritesDir");
            throw null;
        }
        File[] files = favoritesDir.listFiles();
        // listFiles gives null when the directory is missing or cannot be read; that case becomes
        // an empty list.
        return files != null ? ArraysKt.toList(files) : CollectionsKt.emptyList();
    }

    // The favourite action's name for getCachedFilePath.
    public static String getCachedFile(String fileName) {
        return getCachedFilePath(fileName);
    }

    public static String getCachedFilePath(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        if (cacheDir == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cacheDir");
            throw null;
        }
        // The name is resolved inside cacheDir; the result is the absolute path when the file
        // exists, else null, which AudioPlayerManager treats as a cache miss.
        File cachedFile = new File(cacheDir, fileName);
        if (cachedFile.exists()) {
            return cachedFile.getAbsolutePath();
        }
        return null;
    }

    public static boolean addToFavorites(File file, String favoriteFileName) {
        Intrinsics.checkNotNullParameter(favoriteFileName, "favoriteFileName");
        if (favoritesDir == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favoritesDir");
            throw null;
        }
        File favoriteFile = new File(favoritesDir, favoriteFileName);
        // A missing source returns false before any copy is tried.
        if (!file.exists()) {
            return false;
        }
        try {
            // Overwrite is false, so an existing favorite with the same name makes copyTo throw;
            // that and any I/O error are logged and reported as false.
            FilesKt.copyTo(file, favoriteFile, false, ConstantsKt.DEFAULT_BUFFER_SIZE);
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
        // False covers both a missing name and a delete that fails.
        return file.delete();
    }

    public static final OkHttpClient httpClient;

    public static File cacheDir;
    public static File favoritesDir;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        // Allows 30 s to connect and 120 s between reads.
        builder.connectTimeout(30L, timeUnit);
        builder.readTimeout(120L, timeUnit);

        builder.retryOnConnectionFailure(true);

        // Keeps up to 5 idle connections, each for up to 5 minutes.
        builder.connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES));

        Protocol http2 = Protocol.HTTP_2;
        Protocol http11 = Protocol.HTTP_1_1;
        // Prefers HTTP/2, then HTTP/1.1. The checks below pass for this list because it holds
        // HTTP/1.1 and has no prior-knowledge, HTTP/1.0 or null entry.
        ArrayList protocols = new ArrayList(Arrays.asList(http2, http11));
        Protocol priorKnowledge = Protocol.H2_PRIOR_KNOWLEDGE;
        if (!protocols.contains(priorKnowledge) && !protocols.contains(http11)) {
            throw new IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: " + protocols);
        }
        if (protocols.contains(priorKnowledge) && protocols.size() > 1) {
            throw new IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: " + protocols);
        }
        if (protocols.contains(Protocol.HTTP_1_0)) {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocols);
        }
        if (protocols.contains(null)) {
            throw new IllegalArgumentException("protocols must not contain null");
        }
        protocols.remove(Protocol.SPDY_3);
        // SPDY/3 is removed first, then the list is wrapped as unmodifiable before it goes to the
        // builder.
        List unmodifiableProtocols = Collections.unmodifiableList(protocols);
        Intrinsics.checkNotNullExpressionValue(unmodifiableProtocols, "unmodifiableList(protocolsCopy)");
        builder.protocols(unmodifiableProtocols);

        // Every request through this client is timed and logged by LoggingInterceptor.
        builder.addInterceptor(new LoggingInterceptor());
        httpClient = builder.build();
    }
}
