/*
 * Handles clicks on MainActivity's controls, with mode picking the action. Mode 0 opens the sleep
 * timer dialog, 1 pauses any current playback and plays a random local song, 2 saves the current
 * sound as a favorite, 3 opens the overflow menu, and any other value toggles playback. Each
 * playback branch reads the activity's audioPlayerManager and throws if it has not been set yet.
 * The favorite branch tries sources in a fixed order: a local file, the id-keyed cache, an
 * existing favorite, the name-keyed cache directory, and finally an asynchronous OkHttp download.
 * It reports results on the main thread through FeedbackRunnable or through UiThreadCallback
 * instances handed to runnables and the download callback.
 */
package app.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import app.cache.AudioPlayerManager;
import app.cache.FileCache;
import app.cache.FileCallbackRunnable;
import app.callback.CallbackRunnable;
import app.download.DownloadCallback;
import app.menu.MainMenuClickListener;
import com.wellara.sleepyandroid.service.AudioPlaybackService;
import com.wellara.sleepyandroid.ui.MainActivity;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class MainClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; every value above 3 falls to the playback toggle.
     */
    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A flag read only in the default branch, where it
        // drops to 0 when the preview URL is empty.
        int hasPreviewUrl = 1;
        final MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                TimerDialogFragment timerDialogFragment = new TimerDialogFragment();
                // Set before show, giving the dialog its activity.
                timerDialogFragment.host = activity;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // getClass() here only forces a NullPointerException if the manager is null.
                fragmentManager.getClass();
                timerDialogFragment.show(fragmentManager, "simple_timer_dialog");
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AudioPlayerManager cacheManager = activity.audioPlayerManager;
                if (cacheManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                    throw null;
                }
                // Pausing first stops the current sound before playRandomLocalSong starts another;
                // when nothing is playing it is called directly.
                if (cacheManager.isPlaying()) {
                    AudioPlayerManager cacheManager2 = activity.audioPlayerManager;
                    if (cacheManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                        throw null;
                    }
                    AudioPlaybackService audioPlaybackService = cacheManager2.service;
                    if (audioPlaybackService != null) {
                        audioPlaybackService.pausePlayback();
                    }
                }
                activity.playRandomLocalSong();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AudioPlayerManager cacheManager3 = activity.audioPlayerManager;
                if (cacheManager3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                    throw null;
                }
                AudioPlaybackService audioPlaybackService2 = cacheManager3.service;
                // A missing service or name becomes "", which the length check below turns into
                // the "play music first" toast.
                String soundName = audioPlaybackService2 != null ? audioPlaybackService2.soundName : null;
                if (soundName == null) {
                    soundName = "";
                }
                if (cacheManager3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                    throw null;
                }
                String currentSoundId = cacheManager3.getCurrentSoundId();
                AudioPlayerManager cacheManager4 = activity.audioPlayerManager;
                if (cacheManager4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                    throw null;
                }
                String currentPreviewUrl = cacheManager4.getCurrentPreviewUrl();
                // The favorite file name comes from the service's sound name, while the cache
                // lookup further down uses getCurrentSoundId(); the two may differ.
                if (soundName.length() > 0) {
                    // Replace characters that are not allowed in file names
                    String noSpaces = StringsKt.replace(soundName, " ", "_", false);
                    String backslash = "\\";
                    String noBackslashes = StringsKt.replace(noSpaces, backslash, "_", false);
                    String slash = "/";
                    String noSlashes = StringsKt.replace(noBackslashes, slash, "_", false);
                    String colon = ":";
                    String noColons = StringsKt.replace(noSlashes, colon, "_", false);
                    String asterisk = "*";
                    String noAsterisks = StringsKt.replace(noColons, asterisk, "_", false);
                    String questionMark = "?";
                    String noQuestionMarks = StringsKt.replace(noAsterisks, questionMark, "_", false);
                    String quote = "\"";
                    String noQuotes = StringsKt.replace(noQuestionMarks, quote, "_", false);
                    String lessThan = "<";
                    String noLessThan = StringsKt.replace(noQuotes, lessThan, "_", false);
                    String greaterThan = ">";
                    String noGreaterThan = StringsKt.replace(noLessThan, greaterThan, "_", false);
                    String pipe = "|";
                    // Example: "Rain on Roof: 1/2" becomes "Rain_on_Roof__1_2" after the space,
                    // colon and slash passes, then "Rain_on_Roof__1_2.mp3"; each replacement is
                    // case-sensitive and nothing is trimmed.
                    String fileName = StringsKt.replace(noGreaterThan, pipe, "_", false).concat(".mp3");
                    if (!StringsKt.startsWith(currentPreviewUrl, "http", false)) {
                        File file = new File(currentPreviewUrl);
                        if (file.exists()) {
                            // addToFavorites runs here on the click thread, and its result selects
                            // the success or failure message in FeedbackRunnable mode 0.
                            activity.runOnUiThread(new FeedbackRunnable(FileCache.addToFavorites(file, fileName), activity, 0));
                            return;
                        } else {
                            activity.showToast("收藏失败：缓存文件不存在");
                            return;
                        }
                    } else {
                        // This cache lookup is keyed by the current sound id plus ".mp3", not by
                        // the sanitized file name.
                        String cachedPath = FileCache.getCachedFile(currentSoundId.concat(".mp3"));
                        if (cachedPath != null) {
                            // On a cache hit that file is copied under the sanitized favorite
                            // name, and the result is reported through FeedbackRunnable mode 1.
                            activity.runOnUiThread(new FeedbackRunnable(FileCache.addToFavorites(new File(cachedPath), fileName), activity, 1));
                            return;
                        }
                        // The three callbacks, with modes 1, 2 and 3, are handed to the runnables
                        // and the download callback below; which one fires depends on the path
                        // taken.
                        final UiThreadCallback uiThreadCallback = new UiThreadCallback(activity, 1);
                        final UiThreadCallback uiThreadCallback2 = new UiThreadCallback(activity, 2);
                        final UiThreadCallback uiThreadCallback3 = new UiThreadCallback(activity, 3);
                        Intrinsics.checkNotNullParameter(fileName, "fileName");
                        Looper mainLooper = Looper.getMainLooper();
                        // Results go through a main-looper Handler so UI work runs on the main
                        // thread, including results from the OkHttp callback, which arrives on a
                        // background thread.
                        final Handler handler = new Handler(mainLooper);
                        File favoritesDir = FileCache.favoritesDir;
                        if (favoritesDir == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("favoritesDir");
                            throw null;
                        }
                        final File favoriteFile = new File(favoritesDir, fileName);
                        // If a favorite with the same name already exists, only the second
                        // callback is posted and nothing is copied or downloaded.
                        if (favoriteFile.exists()) {
                            handler.post(new FileCallbackRunnable(uiThreadCallback2, favoriteFile, 0));
                            return;
                        }
                        File cacheDir = FileCache.cacheDir;
                        if (cacheDir == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cacheDir");
                            throw null;
                        }
                        // Unlike the id-keyed lookup above, this looks in cacheDir under the
                        // sanitized favorite name.
                        final File cachedFile = new File(cacheDir, fileName);
                        if (cachedFile.exists()) {
                            try {
                                // overwrite is false, so a favorite file that appeared after the
                                // exists check makes copyTo throw; the catch then logs and falls
                                // through to the download. 8192 is the copy buffer size in bytes.
                                FilesKt.copyTo(cachedFile, favoriteFile, false, 8192);
                                handler.post(new CallbackRunnable(uiThreadCallback, uiThreadCallback2, favoriteFile, 2));
                                Log.d("CacheManager", "从缓存直接收藏成功: ".concat(fileName));
                                return;
                            } catch (Exception e) {
                                Log.e("CacheManager", "缓存拷贝失败，尝试重新下载: " + e.getMessage());
                            }
                        }
                        File favoritesDir2 = FileCache.favoritesDir;
                        if (favoritesDir2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("favoritesDir");
                            throw null;
                        }
                        // The download goes to a ".tmp" sibling in favoritesDir, for example
                        // "Rain_on_Roof__1_2.mp3.tmp"; DownloadCallback receives both this file
                        // and the final one.
                        File tempFile = new File(favoritesDir2, fileName.concat(".tmp"));
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(currentPreviewUrl);
                        Request request = requestBuilder.build();
                        OkHttpClient httpClient = FileCache.httpClient;
                        // The same NullPointerException-only check as for the fragment manager.
                        httpClient.getClass();
                        // enqueue returns at once and the call runs on OkHttp's threads; this
                        // click handler does not wait for it.
                        httpClient.newCall(request).enqueue(new DownloadCallback(handler, uiThreadCallback3, tempFile, favoriteFile, fileName, uiThreadCallback, uiThreadCallback2));
                        return;
                    }
                } else {
                    activity.showToast("请先播放音乐再收藏");
                    return;
                }
            }
            case 3: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNull(view);
                // The menu is anchored to the clicked view, and checkNotNull throws if the click
                // came with no view.
                PopupMenu popupMenu = new PopupMenu(activity, view);
                Menu menu = popupMenu.getMenu();
                // Item ids 1 to 7 are what MainMenuClickListener receives; each order value equals
                // its id, so the items show in id order.
                menu.add(0, 1, 1, "历史记录");
                menu.add(0, 2, 2, "我的收藏");
                menu.add(0, 3, 3, "API密钥");
                menu.add(0, 4, 4, "隐私政策");
                menu.add(0, 5, 5, "用户协议");
                menu.add(0, 6, 6, "软件说明");
                menu.add(0, 7, 7, "分享软件");
                popupMenu.setOnMenuItemClickListener(new MainMenuClickListener(activity));
                popupMenu.show();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AudioPlayerManager cacheManager5 = activity.audioPlayerManager;
                if (cacheManager5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                    throw null;
                }
                // While playing, a click only pauses and returns, whether or not the service is
                // present.
                if (cacheManager5.isPlaying()) {
                    AudioPlayerManager cacheManager6 = activity.audioPlayerManager;
                    if (cacheManager6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                        throw null;
                    }
                    AudioPlaybackService audioPlaybackService3 = cacheManager6.service;
                    if (audioPlaybackService3 != null) {
                        audioPlaybackService3.pausePlayback();
                        return;
                    }
                    return;
                }
                AudioPlayerManager cacheManager7 = activity.audioPlayerManager;
                if (cacheManager7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                    throw null;
                }
                AudioPlaybackService audioPlaybackService4 = cacheManager7.service;
                String soundName = audioPlaybackService4 != null ? audioPlaybackService4.soundName : null;
                if (soundName == null) {
                    soundName = "";
                }
                if (cacheManager7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                    throw null;
                }
                String currentSoundId2 = cacheManager7.getCurrentSoundId();
                AudioPlayerManager cacheManager8 = activity.audioPlayerManager;
                if (cacheManager8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                    throw null;
                }
                String currentPreviewUrl2 = cacheManager8.getCurrentPreviewUrl();
                if (soundName.length() > 0) {
                    AudioPlayerManager cacheManager9 = activity.audioPlayerManager;
                    if (cacheManager9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                        throw null;
                    }
                    AudioPlaybackService audioPlaybackService5 = cacheManager9.service;
                    // A successful resume ends the click; false, or no service, falls through to
                    // restarting from the stored URL.
                    if (audioPlaybackService5 != null ? audioPlaybackService5.resumePlayback() : false) {
                        return;
                    }
                    if (currentPreviewUrl2.length() <= 0) {
                        hasPreviewUrl = 0;
                    }
                    if (hasPreviewUrl != 0) {
                        // An "http" source is replayed as a preview. A sound name that toIntOrNull cannot
                        // turn into a number falls back to id 0.
                        if (StringsKt.startsWith(currentPreviewUrl2, "http", false)) {
                            AudioPlayerManager cacheManager10 = activity.audioPlayerManager;
                            if (cacheManager10 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                                throw null;
                            }
                            Integer soundId = StringsKt.toIntOrNull(currentSoundId2);
                            // For example, id "42" plays preview 42, while "" or "abc" passes 0.
                            cacheManager10.playPreview(soundId != null ? soundId.intValue() : 0, soundName, currentPreviewUrl2);
                            return;
                        }
                        AudioPlayerManager cacheManager11 = activity.audioPlayerManager;
                        if (cacheManager11 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                            throw null;
                        }
                        // A non-http value is passed to playSound unchanged, together with the
                        // sound name.
                        cacheManager11.playSound(currentPreviewUrl2, soundName);
                        return;
                    }
                }
                // Reached when no sound name is known, or when resume failed and the preview URL
                // is empty.
                activity.restoreLastSong();
                return;
            }
        }
    }
}
