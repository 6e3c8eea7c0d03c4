/*
 * Runs the playback path end to end under Robolectric: the real AudioPlaybackService is bound to
 * the one AudioPlayerManager, and a recording PlaybackCallback turns every listener call into a
 * string in events. Each test drives the manager or the service, then steps the main looper until
 * the expected events appear, and compares the exact list. The shadow media player stands in for
 * decoding. Its scripted exceptions produce the failure paths: missing files, refused connections
 * with back-off, cancellation on destroy, and the player's error codes.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;

import com.wellara.sleepyandroid.service.AudioPlaybackService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import kotlinx.coroutines.CoroutineScopeKt;

import playback.PlaybackCallback;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The test application, which serves as context and as the source of the cache and files
     * directories.
     */
    private Application app;
    private AudioPlaybackService service;
    private AudioPlayerManager cacheManager;
    /**
     * Appended to from listener callbacks and read by the wait loops. The copy-on-write list lets
     * another thread append while the test is reading it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives every data source a 1000 ms duration and no preparation delay, so prepare finishes
        // as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Points the preview cache at a folder under the app's cache directory, which the
        // cached-preview step writes into.
        FileCache.cacheDir = new File(app.getCacheDir(), "audio_cache");
        FileCache.cacheDir.mkdirs();
        // The service is created here, and its binder is registered for its component, so when the
        // manager calls bindService it connects to this same instance.
        service = Robolectric.setupService(AudioPlaybackService.class);
        IBinder binder = service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlaybackService.class), binder);
        // Cleared so that the holder builds a fresh manager against this test's application, not
        // one left over from an earlier test.
        AudioPlayerManager.instance = null;
        cacheManager = AudioPlayerManager.holder.instance(app);
        // Records each callback as a short string. Errors carry their message after "error:", so a
        // test can compare the whole sequence in one assert.
        cacheManager.listener = new PlaybackCallback() {
            public void onPlay() { events.add("play"); }
            public void onPause() { events.add("pause"); }
            public void onStop() { events.add("stop"); }
            public void onError(String message) { events.add("error:" + message); }
            public void onCompletion() { events.add("completion"); }
            public void onPreparing() { events.add("preparing"); }
            public void onStarted() { events.add("started"); }
        };
    }

    /** Runs the main looper (and lets the service's background coroutines work) until the condition holds. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 15 s of real time, given in nanoseconds.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out; events so far: " + events);
            }
            // Moves the looper's fake clock on by 100 ms so delayed posts run. The short real
            // sleep gives background threads time to make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // A last idle runs anything posted in the same step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitStarted() throws InterruptedException {
        await(() -> events.contains("started"));
        // Exactly "preparing" then "started", with nothing else in between. The list is then
        // cleared so the next step's asserts start empty.
        assertEquals(Arrays.asList("preparing", "started"), events);
        events.clear();
    }

    private void control(String action) {
        // Calls onStartCommand directly with the action extra, the path a start intent takes, then
        // idles so callbacks posted to the main thread are delivered.
        service.onStartCommand(new Intent(app, AudioPlaybackService.class).putExtra("action", action), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowMediaPlayer player() {
        // Looked up from service.mediaPlayer at each call rather than kept in a field.
        return shadowOf(service.mediaPlayer);
    }

    @Test
    public void fileAssetAndUrlPlayThroughTheServiceAndIntentsAndFocusControlIt() throws Exception {
        File file = new File(app.getFilesDir(), "rain.wav");
        // The bytes are never decoded, because the media info provider supplies the duration for
        // any source.
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4});

        // Unbound: the manager binds the service and plays once it is connected.
        cacheManager.playSound(file.getAbsolutePath(), "Rain");
        awaitStarted();
        // The manager's service field is the bound instance, which shows the bind connected before
        // playback.
        assertSame(service, cacheManager.service);
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), player().getDataSource());
        assertEquals(State.STARTED, player().getState());
        assertTrue(cacheManager.isPlaying());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Rain", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        control("PAUSE");
        assertEquals(State.PAUSED, player().getState());
        control("PLAY");
        assertEquals(State.STARTED, player().getState());
        control("STOP");
        // STOP resets the player to IDLE and takes the service out of the foreground.
        assertEquals(State.IDLE, player().getState());
        assertTrue(shadowOf(service).isForegroundStopped());
        // Each control action gives exactly one event, in order.
        assertEquals(Arrays.asList("pause", "play", "stop"), events);
        events.clear();

        // A bare name with no directory is played as an asset. The manager reports that same name
        // back as its current preview URL.
        cacheManager.playSound("calm_low.wav", "Calm");
        awaitStarted();
        assertEquals(State.STARTED, player().getState());
        assertEquals("calm_low.wav", cacheManager.getCurrentPreviewUrl());

        // Audio focus: ducking lowers the volume, a loss pauses, a gain restores the volume and resumes.
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener comes from the last focus request the service made, which is the request
        // made for this playback.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // Ducking sets the volume to 0.2 while playback continues.
        assertEquals(0.2f, player().getLeftVolume(), 0.001f);
        assertEquals(State.STARTED, player().getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(State.PAUSED, player().getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, player().getLeftVolume(), 0.001f);
        assertEquals(State.STARTED, player().getState());
        // Only the loss and the gain produce events. Ducking and the volume restore produce none.
        assertEquals(Arrays.asList("pause", "play"), events);
        events.clear();

        // Nothing needs to listen on this port: the shadow player accepts any data source that has
        // no exception registered for it.
        String url = "http://localhost:8089/previews/42.mp3";
        cacheManager.playPreview(42, "Waves", url);
        awaitStarted();
        assertEquals(DataSource.toDataSource(url), player().getDataSource());
        assertEquals("Waves", shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A preview already in the cache plays from the cached file instead of the URL.
        File cached = new File(FileCache.cacheDir, "7.mp3");
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        cacheManager.playPreview(7, "Cached", "http://localhost:8089/previews/7.mp3");
        awaitStarted();
        assertEquals(DataSource.toDataSource(cached.getAbsolutePath()), player().getDataSource());
    }

    @Test
    public void missingFileAndMissingAssetReportTheirMessages() throws Exception {
        // A missing absolute path and a missing asset each give one error, and the two messages
        // differ. Each wait is for the next event.
        cacheManager.playSound("/no/such/dir/missing.wav", "Missing");
        await(() -> !events.isEmpty());
        cacheManager.playSound("no_such_asset.wav", "Missing asset");
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList("error:音频文件不存在", "error:音频文件不存在或无法访问"), events);
        // The loading flag is cleared after a failure, and nothing is left playing.
        assertFalse(service.loading);
        assertFalse(cacheManager.isPlaying());
    }

    @Test
    public void refusedConnectionIsRetriedWithBackOffThenReported() throws Exception {
        String url = "http://localhost:1/previews/5.mp3";
        // Every prepare of this source throws a refused-connection IOException, so each retry
        // fails the same way.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("Connection refused"));
        long start = System.nanoTime();
        cacheManager.playPreview(5, "Unreachable", url);
        await(() -> !events.isEmpty());
        long elapsedMs = (System.nanoTime() - start) / 1_000_000;
        // Only the final error is reported. No "preparing" or "started" event comes before it.
        assertEquals(Arrays.asList("error:无法连接到音频服务器"), events);
        // Two retries wait 1 s and 2 s before the error is given.
        assertTrue("reported after " + elapsedMs + " ms", elapsedMs >= 3000);
        assertFalse(service.loading);
    }

    @Test
    public void destroyCancelsALoadStillRetrying() throws Exception {
        String url = "http://localhost:1/previews/6.mp3";
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("Connection refused"));
        cacheManager.playPreview(6, "Unreachable", url);
        // Waits until a load is under way, which means it is in the middle of its retries, before
        // the service is destroyed.
        await(() -> service.loading);
        service.onDestroy();
        // Destroying the service cancels its playback coroutine scope, which stops the pending
        // retry.
        assertFalse(CoroutineScopeKt.isActive(service.getPlaybackScope()));
    }

    @Test
    public void playerErrorsGiveTheErrorListenersMessagesAndComplete() throws Exception {
        cacheManager.playSound("calm_mid.wav", "Calm");
        awaitStarted();
        // Seven pairs of what and extra codes. The last pair carries an extra that has no message
        // of its own, so its text falls back to naming the what code, -38.
        int[][] codes = {{1, 0}, {100, 0}, {-38, -1010}, {-38, -1007}, {-38, -1004}, {-38, -110}, {-38, 7}};
        for (int[] code : codes) {
            player().invokeErrorListener(code[0], code[1]);
        }
        // Runs the callbacks that the error listener posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // Every error is followed by a completion event, so seven errors give fourteen events in
        // order.
        assertEquals(Arrays.asList(
                "error:播放失败: 未知错误", "completion",
                "error:播放失败: 媒体服务器已停止", "completion",
                "error:播放失败: 音频格式不支持", "completion",
                "error:播放失败: 音频格式错误", "completion",
                "error:播放失败: 网络或存储错误", "completion",
                "error:播放失败: 操作超时", "completion",
                "error:播放失败: 错误代码 -38", "completion"), events);
        // After the errors the service is not in the foreground.
        assertFalse(service.foregroundStarted);
    }
}
