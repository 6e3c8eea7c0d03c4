package app.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import app.cache.CacheManager;
import app.cache.FileCache;
import app.cache.FileCallbackRunnable;
import app.callback.CallbackRunnable;
import app.download.DownloadCallback;
import app.menu.MainMenuClickListener;
import com.wellara.sleepyandroid.service.AudioPlaybackService;
import com.wellara.sleepyandroid.ui.MainActivity;

import java.io.File;

/**
 * Dispatches clicks for several main-screen controls, with one instance per control; mode picks
 * the branch. Modes 0 to 3 are handled explicitly and any other value takes the play/pause toggle
 * in the default branch.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Doubles as the favorite feedback mode and as a flag in the default branch, where it
        // drops to 0 when the preview URL is empty.
        int i = 1;
        int zero = 0;
        final MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                boolean launched = MainActivity.hasLaunched;
                l2.h.e(activity, "this$0");
                TimerDialogFragment timerDialogFragment = new TimerDialogFragment();
                timerDialogFragment.host = activity;
                b0.N_2 fragmentManager = ((b0.x_2) activity.r.b).d;
                timerDialogFragment.i0 = false;
                timerDialogFragment.j0 = true;
                fragmentManager.getClass();
                b0.a_2 transaction = new b0.a_2(fragmentManager);
                transaction.o = true;
                // The timer dialog is added under the tag "simple_timer_dialog" and committed at
                // once, so a second tap builds a second fragment rather than reusing the first.
                transaction.f(0, timerDialogFragment, "simple_timer_dialog", 1);
                transaction.e(false, true);
                return;
            }
            case 1: {
                boolean launched = MainActivity.hasLaunched;
                l2.h.e(activity, "this$0");
                CacheManager cacheManager = activity.audioPlayerManager;
                if (cacheManager == null) {
                    l2.h.i("audioPlayerManager");
                    throw null;
                }
                // A playing track is paused first so the random local song does not start over it.
                if (cacheManager.isPlaying()) {
                    CacheManager cacheManager2 = activity.audioPlayerManager;
                    if (cacheManager2 == null) {
                        l2.h.i("audioPlayerManager");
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
                boolean launched = MainActivity.hasLaunched;
                l2.h.e(activity, "this$0");
                CacheManager cacheManager3 = activity.audioPlayerManager;
                if (cacheManager3 == null) {
                    l2.h.i("audioPlayerManager");
                    throw null;
                }
                AudioPlaybackService audioPlaybackService2 = cacheManager3.service;
                // A missing service or a null name becomes "", which the length check below treats
                // as nothing playing.
                String soundName = audioPlaybackService2 != null ? audioPlaybackService2.soundName : null;
                if (soundName == null) {
                    soundName = "";
                }
                if (cacheManager3 == null) {
                    l2.h.i("audioPlayerManager");
                    throw null;
                }
                String currentSoundName = cacheManager3.getCurrentSoundName();
                CacheManager cacheManager4 = activity.audioPlayerManager;
                if (cacheManager4 == null) {
                    l2.h.i("audioPlayerManager");
                    throw null;
                }
                String currentPreviewUrl = cacheManager4.getCurrentPreviewUrl();
                // The favorite file name comes from the service's sound name, while the cache
                // lookup further down uses getCurrentSoundName(); the two may differ.
                if (soundName.length() > 0) {
                    // Replace characters that are not allowed in file names
                    String noSpaces = r2.k_2.C(soundName, " ", "_");
                    String backslash = "\\";
                    String noBackslashes = r2.k_2.C(noSpaces, backslash, "_");
                    String slash = "/";
                    String noSlashes = r2.k_2.C(noBackslashes, slash, "_");
                    String colon = ":";
                    String noColons = r2.k_2.C(noSlashes, colon, "_");
                    String asterisk = "*";
                    String noAsterisks = r2.k_2.C(noColons, asterisk, "_");
                    String questionMark = "?";
                    String noQuestionMarks = r2.k_2.C(noAsterisks, questionMark, "_");
                    String quote = "\"";
                    String noQuotes = r2.k_2.C(noQuestionMarks, quote, "_");
                    String lessThan = "<";
                    String noLessThan = r2.k_2.C(noQuotes, lessThan, "_");
                    String greaterThan = ">";
                    String noGreaterThan = r2.k_2.C(noLessThan, greaterThan, "_");
                    String pipe = "|";
                    String fileName = r2.k_2.C(noGreaterThan, pipe, "_").concat(".mp3");
                    // A preview URL that does not start with "http" is taken as a local path and
                    // copied directly, with no network step.
                    if (!r2.k_2.E(currentPreviewUrl, "http", false)) {
                        File file = new File(currentPreviewUrl);
                        if (file.exists()) {
                            // Mode 0 and mode 1 of FeedbackRunnable show the same messages.
                            // Feedback is posted to the UI thread because addToFavorites returns a
                            // success flag.
                            activity.runOnUiThread(new FeedbackRunnable(FileCache.addToFavorites(file, fileName), activity, zero));
                            return;
                        } else {
                            activity.showToast("收藏失败：缓存文件不存在");
                            return;
                        }
                    } else {
                        // This cache lookup is keyed by the current sound name plus ".mp3", not by
                        // the sanitized file name.
                        String cachedPath = FileCache.getCachedFile(currentSoundName.concat(".mp3"));
                        if (cachedPath != null) {
                            activity.runOnUiThread(new FeedbackRunnable(FileCache.addToFavorites(new File(cachedPath), fileName), activity, i));
                            return;
                        }
                        // Callback modes 1, 2 and 3 are handed to the copy and download steps
                        // below and are told apart by that mode number.
                        final UiThreadCallback uiThreadCallback = new UiThreadCallback(activity, i);
                        final UiThreadCallback uiThreadCallback2 = new UiThreadCallback(activity, 2);
                        final UiThreadCallback uiThreadCallback3 = new UiThreadCallback(activity, 3);
                        l2.h.e(fileName, "fileName");
                        Looper mainLooper = Looper.getMainLooper();
                        final Handler handler = new Handler(mainLooper);
                        File favoritesDir = FileCache.favoritesDir;
                        if (favoritesDir == null) {
                            l2.h.i("favoritesDir");
                            throw null;
                        }
                        final File favoriteFile = new File(favoritesDir, fileName);
                        // An existing favorite is reported through callback mode 2 and is never
                        // overwritten or downloaded again.
                        if (favoriteFile.exists()) {
                            handler.post(new FileCallbackRunnable(uiThreadCallback2, favoriteFile, zero));
                            return;
                        }
                        File cacheDir = FileCache.cacheDir;
                        if (cacheDir == null) {
                            l2.h.i("cacheDir");
                            throw null;
                        }
                        // This second cache probe uses the sanitized name. A failed copy is only
                        // logged, and the flow falls through to a fresh download.
                        final File cachedFile = new File(cacheDir, fileName);
                        if (cachedFile.exists()) {
                            try {
                                i2.c_2.x(cachedFile, favoriteFile);
                                handler.post(new CallbackRunnable(uiThreadCallback, uiThreadCallback2, favoriteFile, 2));
                                Log.d("CacheManager", "从缓存直接收藏成功: ".concat(fileName));
                                return;
                            } catch (Exception e) {
                                Log.e("CacheManager", "缓存拷贝失败，尝试重新下载: " + e.getMessage());
                            }
                        }
                        File favoritesDir2 = FileCache.favoritesDir;
                        if (favoritesDir2 == null) {
                            l2.h.i("favoritesDir");
                            throw null;
                        }
                        // The download lands in a ".tmp" file next to the target, so an
                        // interrupted transfer never appears as a finished favorite.
                        // DownloadCallback receives both paths.
                        File tempFile = new File(favoritesDir2, fileName.concat(".tmp"));
                        r1.T_2 requestBuilder = new r1.T_2(3);
                        requestBuilder.K(currentPreviewUrl);
                        A2.u_2 request = requestBuilder.l();
                        A2.s_2 httpClient = FileCache.httpClient;
                        httpClient.getClass();
                        new E2.j_2(httpClient, request).e(new DownloadCallback(handler, uiThreadCallback3, tempFile, favoriteFile, fileName, uiThreadCallback, uiThreadCallback2));
                        return;
                    }
                } else {
                    activity.showToast("请先播放音乐再收藏");
                    return;
                }
            }
            case 3: {
                boolean launched = MainActivity.hasLaunched;
                l2.h.e(activity, "this$0");
                l2.h.b(view);
                N.n_2 popupMenu = new N.n_2(activity, view);
                k.m_2 menu = (k.m_2) popupMenu.b;
                menu.a(0, 1, 1, "历史记录");
                menu.a(0, 2, 2, "我的收藏");
                menu.a(0, 3, 3, "API密钥");
                menu.a(0, 4, 4, "隐私政策");
                menu.a(0, 5, 5, "用户协议");
                menu.a(0, 6, 6, "软件说明");
                menu.a(0, 7, 7, "分享软件");
                popupMenu.d_2 = new MainMenuClickListener(activity);
                k.x_2 popupHelper = (k.x_2) popupMenu.c;
                if (!popupHelper.b()) {
                    if (popupHelper.f == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    popupHelper.d(0, 0, false, false);
                    return;
                }
                return;
            }
            // Every mode other than 0 to 3 toggles playback. A playing track is paused and the
            // handler returns; otherwise it tries to resume, then replay, then restore.
            default: {
                boolean launched = MainActivity.hasLaunched;
                l2.h.e(activity, "this$0");
                CacheManager cacheManager5 = activity.audioPlayerManager;
                if (cacheManager5 == null) {
                    l2.h.i("audioPlayerManager");
                    throw null;
                }
                if (cacheManager5.isPlaying()) {
                    CacheManager cacheManager6 = activity.audioPlayerManager;
                    if (cacheManager6 == null) {
                        l2.h.i("audioPlayerManager");
                        throw null;
                    }
                    AudioPlaybackService audioPlaybackService3 = cacheManager6.service;
                    if (audioPlaybackService3 != null) {
                        audioPlaybackService3.pausePlayback();
                        return;
                    }
                    return;
                }
                CacheManager cacheManager7 = activity.audioPlayerManager;
                if (cacheManager7 == null) {
                    l2.h.i("audioPlayerManager");
                    throw null;
                }
                AudioPlaybackService audioPlaybackService4 = cacheManager7.service;
                String soundName = audioPlaybackService4 != null ? audioPlaybackService4.soundName : null;
                if (soundName == null) {
                    soundName = "";
                }
                if (cacheManager7 == null) {
                    l2.h.i("audioPlayerManager");
                    throw null;
                }
                String currentSoundName2 = cacheManager7.getCurrentSoundName();
                CacheManager cacheManager8 = activity.audioPlayerManager;
                if (cacheManager8 == null) {
                    l2.h.i("audioPlayerManager");
                    throw null;
                }
                String currentPreviewUrl2 = cacheManager8.getCurrentPreviewUrl();
                if (soundName.length() > 0) {
                    CacheManager cacheManager9 = activity.audioPlayerManager;
                    if (cacheManager9 == null) {
                        l2.h.i("audioPlayerManager");
                        throw null;
                    }
                    AudioPlaybackService audioPlaybackService5 = cacheManager9.service;
                    // A successful resume ends the handler, so a paused track continues instead of
                    // being restarted.
                    if (audioPlaybackService5 != null ? audioPlaybackService5.resumePlayback() : false) {
                        return;
                    }
                    if (currentPreviewUrl2.length() <= 0) {
                        i = 0;
                    }
                    if (i != 0) {
                        // An "http" source is replayed as a preview. A sound name that F cannot
                        // turn into a number falls back to id 0.
                        if (r2.k_2.E(currentPreviewUrl2, "http", false)) {
                            CacheManager cacheManager10 = activity.audioPlayerManager;
                            if (cacheManager10 == null) {
                                l2.h.i("audioPlayerManager");
                                throw null;
                            }
                            Integer soundId = r2.k_2.F(currentSoundName2);
                            cacheManager10.playPreview(soundId != null ? soundId.intValue() : 0, soundName, currentPreviewUrl2);
                            return;
                        }
                        CacheManager cacheManager11 = activity.audioPlayerManager;
                        if (cacheManager11 == null) {
                            l2.h.i("audioPlayerManager");
                            throw null;
                        }
                        cacheManager11.playSound(currentPreviewUrl2, soundName);
                        return;
                    }
                }
                // Reached when nothing is known about the last track, or when the preview URL is
                // empty.
                activity.restoreLastSong();
                return;
            }
        }
    }
}
