/*
 * Robolectric tests for the history and favourites screens and for the playback they start. setUp
 * points the static FileCache folders and the HistoryStore preferences at the test application's
 * directories and clears the AudioPlayerManager singleton. It also gives every fake media source a
 * length of 1000 ms and routes the playback service binding to an AudioPlaybackService set up by
 * Robolectric. A play tap goes through the manager, which binds and loads off the main thread, so
 * settle polls until the service is bound and a condition holds. Rows are read by laying the
 * RecyclerView out by hand and matching name fields, and history is read back from HistoryStore
 * after each step.
 */
package com.wellara.sleepyandroid.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellara.sleepyandroid.R;
import com.wellara.sleepyandroid.service.AudioPlaybackService;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.cache.AudioPlayerManager;
import app.cache.FileCache;
import app.cache.HistoryItem;
import app.store.HistoryStore;

@RunWith(RobolectricTestRunner.class)
public class HistoryFavoritesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // As MainActivity.onCreate points the stores.
        FileCache.cacheDir = new File(app.getCacheDir(), "audio_cache");
        FileCache.cacheDir.mkdirs();
        FileCache.favoritesDir = new File(app.getFilesDir(), "favorites");
        FileCache.favoritesDir.mkdirs();
        HistoryStore.prefs = app.getSharedPreferences("playback_history", 0);
        // Clearing the singleton makes each test start from no manager, so state from an earlier
        // test is not reused.
        AudioPlayerManager.instance = null;
        // Every data source reports a 1000 ms duration and no preparation delay, so players
        // prepare inside the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Routing the binding this way makes bindService for AudioPlaybackService connect to a
        // real service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlaybackService.class),
                Robolectric.setupService(AudioPlaybackService.class).onBind(null));
    }

    private static void idle() {
        // idleFor also runs tasks due within the next 50 ms of fake time, not only those already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the bind (IO thread), the retry (main, 500 ms steps) and the load (default thread) run. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // A single 10 s deadline covers both loops together.
        long end = System.nanoTime() + 10_000_000_000L;
        // The first loop only waits for the manager to have a bound service.
        while (AudioPlayerManager.instance.service == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // Each pass moves the fake clock 100 ms, so a 500 ms retry step comes due after about
            // five passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // Fails if the deadline passed before the condition held.
        assertTrue(done.getAsBoolean());
    }

    private static AudioPlaybackService service() {
        return AudioPlayerManager.instance.service;
    }

    private static List<View> rows(RecyclerView list) {
        idle();
        // The exact 1080 × 4000 layout binds every row that fits. A list with more rows than fit
        // would leave null holders and throw here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A row by its name; history rows name in row_song_name, favourite rows in row_file_name. */
    private static View row(RecyclerView list, String name) {
        for (View row : rows(list)) {
            TextView history = row.findViewById(R.id.row_song_name);
            TextView favourite = row.findViewById(R.id.row_file_name);
            // Whichever of the two name fields the row has is compared, and a row with no match
            // throws.
            if ((history != null ? history : favourite).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    private static String format(long time) {
        // The expected time text is built with this pattern in the default locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    private static void saveHistory(HistoryItem... items) {
        ArrayList<HistoryItem> list = new ArrayList<>();
        for (HistoryItem item : items) {
            list.add(item);
        }
        HistoryStore.saveHistory(list);
    }

    @SuppressWarnings("unchecked")
    private static List<HistoryItem> history() {
        return HistoryStore.load();
    }

    @Test
    public void historyListsReplaysRemovesAndClears() throws Exception {
        File rain = new File(app.getFilesDir(), "rain.wav");
        Files.write(rain.toPath(), new byte[] {1, 2});
        File cached = new File(FileCache.cacheDir, "42.mp3");
        Files.write(cached.toPath(), new byte[] {3});
        // Ocean is a network entry whose id 42 has a cached 42.mp3, and Rain is a local file. They
        // are saved in this order, with Ocean the newer.
        saveHistory(new HistoryItem("42", "Ocean", "http://localhost:1/42.mp3", 1_700_000_000_000L, false),
                new HistoryItem(rain.getAbsolutePath(), "Rain", rain.getAbsolutePath(), 1_600_000_000_000L, true));

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.binding.recyclerView;
        List<View> shown = rows(list);
        assertEquals(2, shown.size());
        assertEquals("Ocean", text(shown.get(0), R.id.row_song_name));
        // Network and local entries show different detail labels.
        assertEquals("网络", text(shown.get(0), R.id.row_detail));
        assertEquals(format(1_700_000_000_000L), text(shown.get(0), R.id.row_time));
        assertEquals("Rain", text(shown.get(1), R.id.row_song_name));
        assertEquals("本地", text(shown.get(1), R.id.row_detail));
        assertEquals(View.GONE, activity.binding.emptyView.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.clearButton.getVisibility());

        // A local entry plays its path and moves to the top.
        tap(row(list, "Rain"), R.id.row_play);
        // A local entry plays its own absolute path once the service is bound.
        settle(() -> service() != null && service().isMediaPlaying());
        assertEquals(rain.getAbsolutePath(), service().fileName);
        // The played entry moves to the top of both the list and the store without being copied:
        // still 2 entries.
        assertEquals("Rain", text(rows(list).get(0), R.id.row_song_name));
        assertEquals(2, history().size());
        assertEquals("Rain", history().get(0).name);

        // A network entry plays from the cached "<id>.mp3".
        tap(row(list, "Ocean"), R.id.row_play);
        // The toast names the cache because 42.mp3 exists in the cache folder.
        assertEquals("正在播放缓存: Ocean", ShadowToast.getTextOfLatestToast());
        settle(() -> cached.getAbsolutePath().equals(service().fileName) && service().isMediaPlaying());
        assertEquals("Ocean", history().get(0).name);
        assertEquals("Ocean", text(rows(list).get(0), R.id.row_song_name));

        // Removing Rain leaves only Ocean, id 42, in both the list and the store.
        tap(row(list, "Rain"), R.id.row_remove);
        assertEquals("已删除历史记录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list).size());
        assertEquals("42", history().get(0).id);
        assertEquals(1, history().size());

        // Clearing empties the store, shows the empty text and hides the clear button.
        activity.binding.clearButton.performClick();
        idle();
        assertEquals("已清空历史记录", ShadowToast.getTextOfLatestToast());
        assertTrue(history().isEmpty());
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, activity.binding.emptyView.getVisibility());
        assertEquals("暂无播放历史", activity.binding.emptyView.getText().toString());
        assertEquals(View.GONE, activity.binding.clearButton.getVisibility());

        activity.binding.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uncachedNetworkEntryPlaysItsUrl() throws Exception {
        // No 7.mp3 exists in the cache folder, so this entry takes the network path and plays its
        // URL.
        saveHistory(new HistoryItem("7", "Wind", "http://localhost:1/7.mp3", 1_000L, false));
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        tap(rows(activity.binding.recyclerView).get(0), R.id.row_play);
        assertEquals("正在播放网络: Wind", ShadowToast.getTextOfLatestToast());
        settle(() -> service() != null && "http://localhost:1/7.mp3".equals(service().fileName));
        assertEquals(7, service().playbackPosition);
        // Replaying an entry already in the history keeps a single entry.
        assertEquals(1, history().size());
    }

    @Test
    public void favoritesListPlayRemoveImportClear() throws Exception {
        File wind = new File(FileCache.favoritesDir, "Wind.mp3");
        // 1_572_864 bytes is 1.5 × 1_048_576, shown as 1.5MB; the 1000-byte file rounds to 0.0MB.
        Files.write(wind.toPath(), new byte[1_572_864]);
        Files.write(new File(FileCache.favoritesDir, "Birds.ogg").toPath(), new byte[1000]);

        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        RecyclerView list = activity.binding.recyclerView;
        assertEquals(2, rows(list).size());
        assertEquals("1.5MB", text(row(list, "Wind"), R.id.row_detail));
        assertEquals("0.0MB", text(row(list, "Birds"), R.id.row_detail));
        assertEquals(View.GONE, activity.binding.emptyView.getVisibility());

        // Played favourites go into the history once, newest on top.
        tap(row(list, "Wind"), R.id.row_play);
        assertEquals("正在播放: Wind", ShadowToast.getTextOfLatestToast());
        settle(() -> service() != null && service().isMediaPlaying());
        assertEquals(wind.getAbsolutePath(), service().fileName);
        // The entry's id keeps the extension, its name drops it, and its url is the file's
        // absolute path.
        tap(row(list, "Wind"), R.id.row_play);
        assertEquals(1, history().size());
        HistoryItem played = history().get(0);
        assertEquals("Wind.mp3", played.id);
        assertEquals("Wind", played.name);
        assertEquals(wind.getAbsolutePath(), played.url);
        assertTrue(played.isLocal);

        tap(row(list, "Birds"), R.id.row_remove);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Unfavouriting deletes the file itself from the favourites folder.
        assertFalse(new File(FileCache.favoritesDir, "Birds.ogg").exists());
        assertEquals(1, rows(list).size());

        activity.binding.importButton.performClick();
        // Import opens a content picker for audio with request code 1001; the result is then fed
        // back with a file URI.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("audio/*", picker.intent.getType());
        File picked = new File(app.getCacheDir(), "my song.mp3");
        Files.write(picked.toPath(), new byte[] {5, 6, 7});
        // The space in "my song.mp3" becomes "_" in the stored file name, while the toast shows
        // the picked name.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertEquals("导入成功: my song.mp3", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[] {5, 6, 7},
                Files.readAllBytes(new File(FileCache.favoritesDir, "my_song.mp3").toPath()));
        assertEquals(2, rows(list).size());
        // Three bytes round to 0.0MB.
        assertEquals("0.0MB", text(row(list, "my_song"), R.id.row_detail));

        activity.binding.clearButton.performClick();
        idle();
        assertEquals("已清空所有收藏", ShadowToast.getTextOfLatestToast());
        // Clearing deletes every file in the favourites folder.
        assertEquals(0, FileCache.favoritesDir.listFiles().length);
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, activity.binding.emptyView.getVisibility());
        assertEquals("暂无收藏", activity.binding.emptyView.getText().toString());
        assertEquals(View.GONE, activity.binding.clearButton.getVisibility());

        activity.binding.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void importIgnoresCancelAndReportsUnreadableFile() {
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        activity.binding.importButton.performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        File missing = new File(app.getCacheDir(), "missing.mp3");

        // A cancelled pick shows no toast and copies nothing.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(missing)));
        idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        activity.binding.importButton.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With RESULT_OK but a file that does not exist, the copy fails: a failure toast, an empty
        // folder, and the empty view shown.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("导入失败: "));
        assertEquals(0, FileCache.favoritesDir.listFiles().length);
        assertEquals(View.VISIBLE, activity.binding.emptyView.getVisibility());
    }
}
