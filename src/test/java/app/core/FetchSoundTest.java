package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wellara.sleepyandroid.service.AudioPlaybackService;
import com.wellara.sleepyandroid.ui.ApiKeysActivity;
import com.wellara.sleepyandroid.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.cache.AudioPlayerManager;
import app.cache.FileCache;
import app.cache.HistoryItem;
import app.data.ApiKeyManager;
import app.download.DownloadCallback;
import app.store.HistoryStore;
import device.FreesoundServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FetchSoundTest {
    private FreesoundServer server;
    private AudioPlaybackService service;
    private MainActivity activity;
    private final List<String> statusTexts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sleepy_prefs", 0).edit().putBoolean("privacy_policy_consented", true).commit();
        // The server serves the sounds in the stub folder and accepts only the token "good-token".
        server = new FreesoundServer(new File("stubs/device/sounds"), "good-token");
        // The API's base URL is pointed at the started server, so every search and preview goes to
        // it.
        FreesoundApi.baseUrl = server.start();
        // Static state is reset so that each test starts with a new manager and with no sound
        // marked as playing.
        AudioPlayerManager.instance = null;
        MainActivity.soundPlaying = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The service is bound the same way as in the playback tests, so the manager's bindService
        // reaches this instance.
        service = Robolectric.setupService(AudioPlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlaybackService.class),
                service.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void launch(String token, boolean enabled) {
        // A null token stores no keys. Otherwise one Freesound key is stored, enabled or disabled
        // as asked.
        List<ApiKey> keys = token == null ? Collections.emptyList()
                : Arrays.asList(new ApiKey("1", "k", token, "Freesound", enabled, 0, 0));
        // The keys are saved before the activity is built, so the activity reads them from the
        // start.
        new ApiKeyManager(RuntimeEnvironment.getApplication()).saveApiKeys(keys);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Records each status text in order, so the whole progression can be compared at once.
        activity.binding.statusText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                statusTexts.add(s.toString());
            }
        });
    }

    private void longPressPlay() {
        assertTrue(activity.binding.playButton.performLongClick());
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each pass sleeps 10 ms of real time and advances the fake clock by 10 ms, so delays on
        // the looper and real network or disk work move at the same pace.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("condition not met in 10 s");
    }

    private void idleUntilPlaying() throws InterruptedException {
        // Loading must also have ended, so later asserts see the finished state.
        idleUntil(() -> activity.audioPlayerManager.isPlaying() && !activity.isLoading);
    }

    /** The requests the server got since the last call: "search" or "preview" each. */
    private List<String> requests() throws InterruptedException {
        List<String> kinds = new ArrayList<>();
        // A zero timeout returns null once the queue is empty, so this drains only the requests
        // made so far. Any path that does not start with the search prefix counts as a preview.
        for (RecordedRequest r; (r = server.server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
            kinds.add(r.getPath().startsWith(FreesoundServer.SEARCH) ? "search" : "preview");
        }
        return kinds;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void longPressFetchesDownloadsPlaysAndRecordsTheSound() throws Exception {
        launch("good-token", true);
        longPressPlay();
        idleUntilPlaying();

        String name = activity.binding.soundNameText.getText().toString();
        assertEquals(name, service.soundName);
        assertEquals(View.VISIBLE, activity.binding.playerControls.getVisibility());
        // The status text shows the fetching text, then the ready text, then the load progress at
        // 100%, then the ready text again.
        assertEquals(Arrays.asList("正在获取音乐...", "准备播放", "加载中... 100%", "准备播放"), statusTexts);
        // The new sound is the first entry in the history, and it is marked as not local.
        HistoryItem item = (HistoryItem) HistoryStore.loadHistory().get(0);
        assertEquals(name, item.name);
        assertFalse(item.isLocal);
        // The download was cached as the sound id plus ".mp3", and the service plays that file.
        File cached = new File(FileCache.cacheDir, item.id + ".mp3");
        assertEquals(service.fileName, cached.getAbsolutePath());
        assertEquals(Arrays.asList("search", "preview"), requests());

        // With every sound cached, the next press plays without a download.
        for (int id = 1001; id < 1001 + server.sounds.size(); id++) {
            File copy = new File(FileCache.cacheDir, id + ".mp3");
            if (!copy.exists()) {
                Files.copy(cached.toPath(), copy.toPath());
            }
        }
        longPressPlay();
        // Right after the press nothing is playing yet, because the new fetch only moves forward
        // as the looper runs.
        assertFalse(activity.audioPlayerManager.isPlaying());
        idleUntilPlaying();
        // The next fetch searches but downloads nothing.
        assertEquals(Arrays.asList("search"), requests());
    }

    @Test
    public void missingOrRefusedKeyEndsInTheCodesMessageAfterTheRetries() throws Exception {
        // The only key is disabled, so no request is sent and every attempt fails before reaching
        // the server.
        launch("good-token", false);
        longPressPlay();
        idleUntil(() -> message(dialog()).equals("没有可用的Freesound API密钥，请先在设置中添加并启用"));
        // The retry toast appears before the final dialog, and the status text shows the failure.
        assertEquals("获取歌曲失败，正在重试...", ShadowToast.getTextOfLatestToast());
        assertEquals("获取失败", activity.binding.statusText.getText().toString());
        assertTrue(requests().isEmpty());
        // The dialog's neutral button opens the API key screen.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ApiKeysActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The server rejects this token.
        new ApiKeyManager(activity).saveApiKeys(
                Arrays.asList(new ApiKey("1", "k", "refused-token", "Freesound", true, 0, 0)));
        longPressPlay();
        idleUntil(() -> message(dialog()).equals("API密钥无效或已过期，请在设置中更新"));
        // A 401 is not retried by the search itself: each of the four attempts sends one search.
        assertEquals(Arrays.asList("search", "search", "search", "search"), requests());
        // Loading is cleared once the dialog shows.
        assertFalse(activity.isLoading);
    }

    @Test
    public void serverErrorIsRetriedAndOversizePreviewsMakeItTryOtherSounds() throws Exception {
        launch("good-token", true);
        // One queued 503 fails the first search. The retry succeeds, so there is one extra search
        // and no toast.
        server.searchFailures.add(503);
        longPressPlay();
        idleUntilPlaying();
        assertEquals(Arrays.asList("search", "search", "preview"), requests());
        assertEquals(0, ShadowToast.shownToastCount());

        // The cache is emptied so that the next fetch has to download again.
        for (File file : FileCache.cacheDir.listFiles()) {
            assertTrue(file.delete());
        }
        // Every preview is padded one byte past the cache limit, so each download is too big.
        server.previewPadTo = DownloadCallback.MAX_CACHE_FILE_SIZE + 1;
        longPressPlay();
        idleUntilPlaying();
        // Three other sounds are tried; the last one is played from its URL without caching.
        assertEquals(Arrays.asList("search", "preview", "search", "preview", "search", "preview", "search", "preview"),
                requests());
        // One toast for each sound given up, with the oversize message.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("当前歌曲过大，正在尝试其他歌曲...", ShadowToast.getTextOfLatestToast());
        // The sound played last is streamed from the server's preview URL, and nothing is left in
        // the cache.
        assertTrue(service.fileName, service.fileName.startsWith(FreesoundApi.baseUrl + "previews/"));
        assertEquals(0, FileCache.cacheDir.list().length);
        // The history still records the sound that was streamed.
        assertEquals(service.soundName, ((HistoryItem) HistoryStore.loadHistory().get(0)).name);
    }
}
