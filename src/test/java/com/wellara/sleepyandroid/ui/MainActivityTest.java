/*
 * Robolectric tests for the main screen: the first-start privacy consent and key reminder dialogs,
 * random and restored playback with the screen kept on, favouriting the playing file, the playback
 * error dialog, the popup menu and the planet list. setUp resets the static player singleton and
 * the soundPlaying flag, gives fake media a 1000 ms length and routes the playback service binding
 * to a real instance. Flags in sleepy_prefs decide which start dialogs appear, so several tests
 * preset both flags to skip them. Playback starts off the main thread, so settle polls the main
 * looper until the service is bound and a condition holds.
 */
package com.wellara.sleepyandroid.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wellara.sleepyandroid.R;
import com.wellara.sleepyandroid.service.AudioPlaybackService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.cache.AudioPlayerManager;
import app.cache.FileCache;
import app.cache.HistoryItem;
import app.model.SceneHolder;
import io.github.sceneview.SceneView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AudioPlayerManager.instance = null;
        // soundPlaying is static, so without this reset it would carry over from one test to the
        // next.
        MainActivity.soundPlaying = false;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlaybackService.class),
                Robolectric.setupService(AudioPlaybackService.class).onBind(null));
        prefs = app.getSharedPreferences("sleepy_prefs", 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the bind (IO thread), the retry (main, 500 ms steps) and the load (default thread) run. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Unlike a bare timeout, this settle does not assert at the end; each caller checks the
        // outcome itself.
        long end = System.nanoTime() + 10_000_000_000L;
        while (AudioPlayerManager.instance.service == null && System.nanoTime() < end) {
            idle();
            Thread.sleep(5);
        }
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // A final idle runs anything posted by the last step before callers assert.
        idle();
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the dialogs the screen posts while starting.
        idle();
        return activity;
    }

    private static AlertDialog latestDialog() {
        // Fails unless the newest dialog exists and is still showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int which, String label) {
        // Checking the label first makes sure the intended button is the one pressed.
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        idle();
    }

    private static boolean screenKeptOn(MainActivity activity) {
        // Tests the keep-screen-on bit in the window flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private static int playIcon(MainActivity activity) {
        // The icon is identified by the drawable resource it was created from.
        return shadowOf(activity.binding.playButton.getDrawable()).getCreatedFromResId();
    }

    private Intent clickMenu(MainActivity activity, String title) {
        activity.binding.menuButton.performClick();
        idle();
        // The menu button opens a popup window, whose list is found by searching its content view.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = findList(popup.getContentView());
        assertNotNull(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                // The item is clicked by position with no row view. The activity it starts, or
                // null if none, is returned.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        fail("no menu item " + title);
        // Unreachable after fail, but needed because the method must return a value.
        return null;
    }

    private static ListView findList(View view) {
        // Depth-first search; returns the first ListView found, or null when there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void rememberLastSong(String name, String path) {
        // Writes one local history entry and the last song name, the state that the play button
        // restores from when nothing is playing.
        HistoryItem item = new HistoryItem(path, name, path, 1_000L, true);
        app.getSharedPreferences("playback_history", 0).edit()
                .putString("playback_history", new JSONArray().put(item.toJson()).toString()).commit();
        prefs.edit().putString("last_played_song", name).commit();
    }

    @Test
    public void firstStartConsentReminderAndControls() throws Exception {
        MainActivity activity = launch();

        AlertDialog consent = latestDialog();
        // Agreeing stores the consent, and the key reminder follows because no enabled key is
        // stored.
        press(consent, DialogInterface.BUTTON_POSITIVE, "同意");
        assertTrue(prefs.getBoolean("privacy_policy_consented", false));

        AlertDialog reminder = latestDialog();
        // The neutral button turns the reminder off for good.
        press(reminder, DialogInterface.BUTTON_NEUTRAL, "不再提醒");
        assertTrue(prefs.getBoolean("api_key_reminder_disabled", false));

        activity.binding.randomButton.performClick();
        String name = activity.binding.soundNameText.getText().toString();
        // A random sound's name starts with calm_, and it plays as the name plus ".wav".
        assertTrue(name, name.startsWith("calm_"));
        assertEquals("准备播放", activity.binding.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.playerControls.getVisibility());
        settle(() -> activity.audioPlayerManager.isPlaying());
        assertTrue(activity.audioPlayerManager.isPlaying());
        assertEquals(name + ".wav", activity.audioPlayerManager.getCurrentPreviewUrl());
        // While playing, the screen is kept on, the pause icon shows and the name is saved as the
        // last played song.
        assertTrue(screenKeptOn(activity));
        assertEquals(R.drawable.ic_pause, playIcon(activity));
        assertEquals(name, prefs.getString("last_played_song", null));

        // Pressing play pauses, clears the keep-screen-on bit and shows the play icon; pressing
        // again resumes and sets them back.
        activity.binding.playButton.performClick();
        idle();
        assertFalse(activity.audioPlayerManager.isPlaying());
        assertFalse(screenKeptOn(activity));
        assertEquals(R.drawable.ic_play, playIcon(activity));

        activity.binding.playButton.performClick();
        idle();
        assertTrue(activity.audioPlayerManager.isPlaying());
        assertTrue(screenKeptOn(activity));

        Intent favorites = clickMenu(activity, "我的收藏");
        assertEquals(FavoritesActivity.class.getName(), favorites.getComponent().getClassName());
    }

    @Test
    public void favouriteCopiesThePlayingFileOnlyWhenSomethingPlays() throws Exception {
        prefs.edit().putBoolean("privacy_policy_consented", true).putBoolean("api_key_reminder_disabled", true).commit();
        File source = new File(app.getCacheDir(), "rain drops.mp3");
        Files.write(source.toPath(), new byte[] {1, 2, 3, 4});
        rememberLastSong("rain drops", source.getAbsolutePath());
        MainActivity activity = launch();

        // With nothing playing, favouriting only shows a toast.
        activity.binding.favoriteButton.performClick();
        idle();
        assertEquals("请先播放音乐再收藏", ShadowToast.getTextOfLatestToast());

        // Nothing playing yet: the play button restores the last sound from the history.
        activity.binding.playButton.performClick();
        assertEquals("rain drops", activity.binding.soundNameText.getText().toString());
        settle(() -> activity.audioPlayerManager.isPlaying());
        assertTrue(activity.audioPlayerManager.isPlaying());

        activity.binding.favoriteButton.performClick();
        idle();
        // The space in "rain drops" becomes "_" in the favourite's file name, and the bytes are
        // copied unchanged.
        File favourite = new File(FileCache.favoritesDir, "rain_drops.mp3");
        assertTrue(favourite.exists());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(favourite.toPath()));
        assertEquals("收藏成功", activity.binding.statusText.getText().toString());
        assertEquals("已添加到收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playbackErrorShowsDialogWithItsButton() throws Exception {
        prefs.edit().putBoolean("privacy_policy_consented", true).putBoolean("api_key_reminder_disabled", true).commit();
        // The remembered path is never created, so playing it fails.
        rememberLastSong("gone", new File(app.getCacheDir(), "gone.mp3").getAbsolutePath());
        MainActivity activity = launch();
        // The dialog count is taken before playing, so the wait below ends when a new dialog
        // appears.
        int dialogs = ShadowDialog.getShownDialogs().size();

        activity.binding.playButton.performClick();
        settle(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        assertEquals("播放错误", activity.binding.statusText.getText().toString());
        AlertDialog error = latestDialog();
        assertEquals("音频文件不存在", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The neutral button's label depends on the error: a missing file offers to change the
        // sound.
        assertEquals("更换声音", error.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // A network error is fed straight to the listener, and the new dialog's neutral button
        // offers a network check.
        activity.audioPlayerManager.listener.onError("网络连接失败");
        idle();
        assertEquals("检查网络", latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void consentLinksOpenPagesAndDeclineCloses() {
        MainActivity activity = launch();
        AlertDialog consent = latestDialog();
        TextView message = consent.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        // Each clickable span in the consent text opens WebActivity, with the address and title
        // chosen by its label.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            String label = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            span.onClick(message);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            if (label.equals("《隐私政策》")) {
                assertEquals("http://legal.example/nfc/sleepy/privacy.html", page.getStringExtra("url"));
                assertEquals("隐私政策", page.getStringExtra("title"));
            } else {
                assertEquals("《用户协议》", label);
                assertEquals("http://legal.example/nfc/sleepy/terms.html", page.getStringExtra("url"));
                assertEquals("用户协议", page.getStringExtra("title"));
            }
        }
        // Exactly two links: the privacy policy and the user agreement.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);

        // Declining finishes the screen and stores no consent.
        press(consent, DialogInterface.BUTTON_NEGATIVE, "不同意");
        assertTrue(activity.isFinishing());
        assertFalse(prefs.getBoolean("privacy_policy_consented", false));
    }

    @Test
    public void reminderOnlyWithoutEnabledKeyAndOncePerLaunch() {
        prefs.edit().putBoolean("privacy_policy_consented", true).commit();
        // The only stored key is disabled, which counts as having no enabled key, so the reminder
        // appears.
        app.getSharedPreferences("api_keys", 0).edit().putString("keys",
                "[{\"id\":\"1\",\"name\":\"k\",\"key\":\"x\",\"platform\":\"Freesound\",\"isEnabled\":false,"
                        + "\"createdAt\":0,\"lastUsed\":0}]").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The reminder's positive button opens the key screen.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE, "去设置");
        Intent keys = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ApiKeysActivity.class.getName(), keys.getComponent().getClassName());
        int dialogs = ShadowDialog.getShownDialogs().size();

        // A recreated screen does not ask again.
        controller.recreate();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        app.getSharedPreferences("api_keys", 0).edit().putString("keys",
                "[{\"id\":\"1\",\"name\":\"k\",\"key\":\"x\",\"platform\":\"Freesound\",\"isEnabled\":true,"
                        + "\"createdAt\":0,\"lastUsed\":0}]").commit();
        // A new launch with an enabled key shows no reminder, so the dialog count does not change.
        launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuOpensHistoryKeysAndPages() {
        prefs.edit().putBoolean("privacy_policy_consented", true).putBoolean("api_key_reminder_disabled", true).commit();
        MainActivity activity = launch();

        // Each menu item starts its own screen; privacy and terms open WebActivity with their
        // address and, for terms, a title.
        assertEquals(HistoryActivity.class.getName(), clickMenu(activity, "历史记录").getComponent().getClassName());
        assertEquals(ApiKeysActivity.class.getName(), clickMenu(activity, "API密钥").getComponent().getClassName());
        Intent privacy = clickMenu(activity, "隐私政策");
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://legal.example/nfc/sleepy/privacy.html", privacy.getStringExtra("url"));
        Intent terms = clickMenu(activity, "用户协议");
        assertEquals("http://legal.example/nfc/sleepy/terms.html", terms.getStringExtra("url"));
        assertEquals("用户协议", terms.getStringExtra("title"));
        // Every start has been taken by clickMenu, so none is left over.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reboundPlanetRowShowsOnlyItsNewModel() {
        prefs.edit().putBoolean("privacy_policy_consented", true).putBoolean("api_key_reminder_disabled", true).commit();
        MainActivity activity = launch();
        // Rebinding the first row's holder to position 1 must leave a single child node in its
        // SceneView: the new model, with the old one gone.
        SceneHolder holder = (SceneHolder) activity.binding.planetList.findViewHolderForAdapterPosition(0);
        activity.modelListAdapter.onBindViewHolder(holder, 1);
        idle();
        assertEquals(1, ((SceneView) holder.binding.second).getChildNodes().size());
    }
}
