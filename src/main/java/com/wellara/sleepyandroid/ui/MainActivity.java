/*
 * Wires the launcher screen at start. The file and history stores are pointed at their folders and
 * prefs, the shared AudioPlayerManager and a new SleepTimer get this screen as their listeners,
 * the buttons get listeners chosen by mode, and the planet list is filled. Playback and timer
 * events are forwarded through runOnUiThread to small Runnables chosen by mode. A sound can come
 * from three paths: fetchSound launches a coroutine for each attempt, restoreLastSong replays a
 * history entry by name, and playRandomLocalSong picks an asset and records it in the history and
 * prefs.
 */
package com.wellara.sleepyandroid.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.cache.AudioPlayerManager;
import app.cache.FileCache;
import app.cache.HistoryItem;
import app.cache.SleepTimer;
import app.cache.SleepTimerListener;
import app.core.ApiKey;
import app.data.ApiKeyManager;
import app.databinding.MainBinding;
import app.model.ErrorMessageTask;
import app.model.MainClickListener;
import app.model.MainDialogListener;
import app.model.MainLongClickListener;
import app.model.MainRunnable;
import app.model.ModelData;
import app.model.ModelListAdapter;
import app.model.PressScaleTouchListener;
import app.model.RemainingTimeUpdater;
import app.model.SleepTimerHost;
import app.model.SoundLoadCoroutine;
import app.model.StatusTextUpdater;
import app.privacy.PrivacyConsent;
import app.sleepy.listener.ApiKeyDialogClickListener;
import app.store.HistoryStore;

import com.wellara.sleepyandroid.R;
import com.wellara.sleepyandroid.service.AudioPlaybackService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launcher screen: plays, pauses and fetches sounds, favorites the current one, sets the sleep
 * timer and shows the planet list. soundPlaying is true while a sound plays (the planets turn only
 * then).
 */
public final class MainActivity extends AppCompatActivity implements SleepTimerHost, SleepTimerListener {
    /**
     * Static, so one value is shared by every instance of this screen and survives when the
     * activity is recreated.
     */
    public static boolean soundPlaying;
    // Fetch attempts after the first one before the error dialog is shown.
    public static final int MAX_RETRIES = 3;

    public AudioPlayerManager audioPlayerManager;
    public MainBinding binding;
    public SleepTimer sleepTimerManager;
    public SharedPreferences sharedPreferences;
    /**
     * Raised by startLoading before the first fetch attempt starts.
     */
    public boolean isLoading;
    public ModelListAdapter modelListAdapter;

    /**
     * While the flag is set, the window keeps the display on as long as it is visible; clearing it
     * restores normal screen timeout.
     */
    public static void setKeepScreenOn(MainActivity activity, boolean on) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Stores only the name, so restoreLastSong has to find the history entry by name rather than
     * by id.
     */
    public static void saveLastPlayed(MainActivity activity, String soundName) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(soundName, "soundName");
        SharedPreferences sharedPreferences = activity.sharedPreferences;
        if (sharedPreferences == null) {
            // throwUninitializedPropertyAccessException always throws, so the following throw is
            // never reached; the same guard pattern repeats wherever a late-set field is read
            // below.
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        sharedPreferences.edit().putString("last_played_song", soundName).apply();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The stores are pointed at their folders and prefs before any screen or task reads them.
        File cacheDir = new File(getCacheDir(), "audio_cache");
        // mkdirs creates the folder only if it is missing, so repeated launches leave existing
        // cached files alone.
        cacheDir.mkdirs();
        FileCache.cacheDir = cacheDir;
        File favoritesDir = new File(getFilesDir(), "favorites");
        favoritesDir.mkdirs();
        FileCache.favoritesDir = favoritesDir;
        // HistoryStore reads this static prefs field on every load and save, so it must be
        // assigned before any history call.
        HistoryStore.prefs = getSharedPreferences("playback_history", Context.MODE_PRIVATE);
        this.sharedPreferences = getSharedPreferences("sleepy_prefs", Context.MODE_PRIVATE);

        MainBinding mainBinding = MainBinding.inflate(getLayoutInflater());
        this.binding = mainBinding;
        setContentView(mainBinding.rootView);
        // Content is drawn edge to edge, and with transparent bars it shows beneath the status and
        // navigation bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // The manager comes from a shared holder, so a recreated activity gets the same instance
        // and the same bound service.
        AudioPlayerManager cacheManager = AudioPlayerManager.holder.instance(this);
        this.audioPlayerManager = cacheManager;
        PlaybackListener playbackListener = new PlaybackListener(this);
        cacheManager.listener = playbackListener;
        // PlaybackServiceConnection passes the listener to the service only when it connects. If
        // the service is already bound, it would keep calling the previous activity's listener
        // unless it is replaced here.
        AudioPlaybackService service = cacheManager.service;
        if (service != null) {
            service.callback = playbackListener;
        }
        // A timer left running by an earlier start resumes its countdown here.
        SleepTimer sleepTimer = new SleepTimer(this);
        this.sleepTimerManager = sleepTimer;
        // With this screen as listener, the timer's ticks, cancel and finish reach the
        // SleepTimerListener methods below.
        sleepTimer.listener = this;

        // Modes: 4 play/pause (default branch), 1 random local sound, 2 favorite, 0 timer, 3 menu.
        mainBinding.playButton.setOnClickListener(new MainClickListener(this, 4));
        mainBinding.playButton.setOnLongClickListener(new MainLongClickListener(this, 1));
        mainBinding.randomButton.setOnClickListener(new MainClickListener(this, 1));
        mainBinding.favoriteButton.setOnClickListener(new MainClickListener(this, 2));
        mainBinding.timerButton.setOnClickListener(new MainClickListener(this, 0));
        mainBinding.timerButton.setOnLongClickListener(new MainLongClickListener(this, 0));
        mainBinding.menuButton.setOnClickListener(new MainClickListener(this, 3));
        mainBinding.playButton.setOnTouchListener(new PressScaleTouchListener(100L, 0.9f));
        mainBinding.randomButton.setOnTouchListener(new PressScaleTouchListener(100L, 0.9f));
        mainBinding.favoriteButton.setOnTouchListener(new PressScaleTouchListener(100L, 0.9f));
        mainBinding.timerButton.setOnTouchListener(new PressScaleTouchListener(100L, 0.9f));
        mainBinding.menuButton.setOnTouchListener(new PressScaleTouchListener(100L, 0.9f));

        ArrayList<ModelData> models = new ArrayList<>();
        models.add(new ModelData("水星", "models/mercury.gltf"));
        models.add(new ModelData("金星", "models/venus.gltf"));
        models.add(new ModelData("火星", "models/mars.gltf"));
        models.add(new ModelData("木星", "models/jupiter.gltf"));
        models.add(new ModelData("土星", "models/saturn.gltf"));
        // Five planets are listed, each with a display name and a glTF asset path.
        ModelListAdapter modelListAdapter = new ModelListAdapter(this, this, models);
        this.modelListAdapter = modelListAdapter;
        RecyclerView planetList = mainBinding.planetList;
        // Horizontal, non-reversed list.
        planetList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        planetList.setAdapter(modelListAdapter);

        // Runs after binding and audioPlayerManager are assigned, because refreshUi throws if
        // either is unset.
        refreshUi();
        // Consent is asked until given; the steps after it run once per launch, not again when
        // the activity is recreated.
        if (!this.sharedPreferences.getBoolean("privacy_policy_consented", false)) {
            PrivacyConsent.show(this);
        } else if (bundle == null) {
            PrivacyConsent.onConsented(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Catches changes made while the screen was hidden, such as playback paused from elsewhere
        // or a finished timer.
        refreshUi();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The next instance builds its own SleepTimer, which restores the countdown.
        SleepTimer sleepTimer = this.sleepTimerManager;
        if (sleepTimer != null) {
            sleepTimer.listener = null;
            sleepTimer.stopCountdown();
        }
    }

    public final void showToast(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Brings the play button, sound name, controls and timer label in line with the player and
     * the timer. The status line is left to the events that write it.
     */
    public final void refreshUi() {
        MainBinding mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        AudioPlayerManager cacheManager = this.audioPlayerManager;
        if (cacheManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
            throw null;
        }
        // The button shows pause while playing and play otherwise, so a tap toggles the state it
        // shows.
        mainBinding.playButton.setImageResource(cacheManager.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        AudioPlaybackService service = cacheManager.service;
        String soundName = service != null ? service.soundName : null;
        // With no service or an empty name, the name text and controls are left as they were, not
        // hidden.
        if (soundName != null && soundName.length() > 0) {
            mainBinding.soundNameText.setText(soundName);
            mainBinding.playerControls.setVisibility(View.VISIBLE);
        }
        SleepTimer sleepTimer = this.sleepTimerManager;
        // The label is cleared only when a timer exists and is off; a running timer's text is left
        // for onTimerTick to update.
        if (sleepTimer != null && !sleepTimer.timerEnabled) {
            mainBinding.timerText.setText("");
        }
    }

    /**
     * Fetches a new sound from Freesound; the result arrives through SoundLoadCallback or
     * FetchErrorCallback.
     */
    public final void startLoading() {
        this.isLoading = true;
        MainBinding mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        mainBinding.statusText.setText("正在获取音乐...");
        // The first attempt has index 0, and MAX_RETRIES is passed along so the coroutine can
        // compare later attempts against it.
        fetchSound(0, MAX_RETRIES);
    }

    public final void fetchSound(int retryIndex, int maxRetries) {
        // Each call launches a separate coroutine in the lifecycle scope, which is cancelled when
        // the activity is destroyed; nothing here cancels an earlier attempt.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SoundLoadCoroutine(this, retryIndex, maxRetries, null));
    }

    /**
     * Plays the last sound again from the history; without one, a random local sound.
     */
    public final void restoreLastSong() {
        SharedPreferences sharedPreferences = this.sharedPreferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        String lastSong = sharedPreferences.getString("last_played_song", null);
        // A missing or empty saved name goes straight to a random local sound.
        if (lastSong != null && lastSong.length() > 0) {
            // The history is newest first, so the most recent entry with that name is the one
            // replayed.
            for (Object obj : HistoryStore.loadHistory()) {
                HistoryItem item = (HistoryItem) obj;
                if (Intrinsics.areEqual(item.name, lastSong)) {
                    AudioPlayerManager cacheManager = this.audioPlayerManager;
                    if (cacheManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
                        throw null;
                    }
                    // A local entry plays its url as a path or asset name; an online one by id,
                    // from the cache when it is there.
                    if (item.isLocal) {
                        cacheManager.playSound(item.url, item.name);
                    } else {
                        // An id that is not numeric is passed as 0, with the stored url used for
                        // the preview.
                        Integer soundId = StringsKt.toIntOrNull(item.id);
                        cacheManager.playPreview(soundId != null ? soundId.intValue() : 0, item.name, item.url);
                    }
                    this.binding.soundNameText.setText(item.name);
                    this.binding.statusText.setText("准备播放");
                    this.binding.playerControls.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // Also reached when the saved name matches no history entry.
        playRandomLocalSong();
    }

    /**
     * Plays one of the audio files shipped in the assets, chosen at random.
     */
    public final void playRandomLocalSong() {
        ArrayList<String> songs = new ArrayList<>();
        try {
            // Lists only the top level of the assets folder; files in subfolders are not
            // considered.
            String[] names = getAssets().list("");
            if (names != null) {
                for (String name : names) {
                    String lower = name.toLowerCase();
                    // The extension check ignores case, so "Rain.MP3" is accepted and "notes.txt"
                    // is not.
                    if (lower.endsWith(".mp3") || lower.endsWith(".wav") || lower.endsWith(".ogg")) {
                        songs.add(name);
                    }
                }
            }
        } catch (Exception e) {
            // An unreadable asset list counts as no local sounds.
        }
        if (songs.isEmpty()) {
            showToast("没有本地音频");
            return;
        }
        // The empty check above guarantees a size of at least 1, so nextInt(size) returns a valid
        // index from 0 to size − 1.
        String fileName = songs.get(new Random().nextInt(songs.size()));
        // Drops the last extension: "forest.rain.ogg" gives "forest.rain", and a name without a
        // dot is kept whole.
        String soundName = StringsKt.substringBeforeLast(fileName, ".", fileName);
        AudioPlayerManager cacheManager = this.audioPlayerManager;
        if (cacheManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioPlayerManager");
            throw null;
        }
        // Asset names have no "/", which is how the service tells them from files.
        cacheManager.playSound(fileName, soundName);
        // The file name serves as both id and url, so replaying the same asset replaces its older
        // history entry, and restoreLastSong later plays it with playSound(url).
        HistoryStore.addHistory(new HistoryItem(fileName, soundName, fileName, System.currentTimeMillis(), true));
        saveLastPlayed(this, soundName);
        MainBinding mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        mainBinding.soundNameText.setText(soundName);
        mainBinding.statusText.setText("准备播放");
        mainBinding.playerControls.setVisibility(View.VISIBLE);
    }

    public final boolean isNetworkAvailable() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        // Checks only that the network claims internet capability; it does not check that the
        // connection actually works.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public final void showNetworkError() {
        MainBinding mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        mainBinding.statusText.setText("网络不可用");
        // Mode 4 loads again on "重试".
        new MaterialAlertDialogBuilder(this)
                .setTitle("网络错误")
                .setMessage("网络连接不可用，请检查网络设置后重试")
                .setPositiveButton("重试", new MainDialogListener(this, 4))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Uses the same "url" and "title" extras that the web page screen is opened with elsewhere.
     */
    public final void openWebPage(String url, String title) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(title, "title");
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Shows the reminder when no enabled Freesound key is stored and the user has not turned the
     * reminder off. Returns whether it was shown.
     */
    public final boolean showApiKeyReminder() {
        SharedPreferences sharedPreferences = this.sharedPreferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        if (sharedPreferences.getBoolean("api_key_reminder_disabled", false)) {
            return false;
        }
        // Any one enabled key whose platform equals "Freesound" exactly suppresses the reminder;
        // disabled keys and other platforms do not count.
        List keys = new ApiKeyManager(this).getKeys();
        for (Object obj : keys) {
            ApiKey key = (ApiKey) obj;
            if (key.isEnabled && Intrinsics.areEqual(key.platform, "Freesound")) {
                return false;
            }
        }
        // Mode 7 opens the API keys screen; kind 1 stores "don't remind".
        new MaterialAlertDialogBuilder(this)
                .setTitle("设置API密钥")
                .setMessage("还没有可用的 Freesound API 密钥，在线获取声音需要它。现在去设置吗？")
                .setPositiveButton("去设置", new MainDialogListener(this, 7))
                .setNegativeButton("稍后", null)
                .setNeutralButton("不再提醒", new ApiKeyDialogClickListener(1, sharedPreferences))
                .show();
        // True means the dialog was shown, not that the user agreed to set a key.
        return true;
    }

    /**
     * Counts launches and, every fifth one, asks for a rating unless the user said not to.
     */
    public final void scheduleRateDialog() {
        SharedPreferences sharedPreferences = this.sharedPreferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        // The count goes up on every call, even after the user opted out. Launches 5, 10, 15 and
        // so on pass the modulo check; for example, launch 7 gives 7 % 5 = 2 and returns.
        int launchCount = sharedPreferences.getInt("launch_count", 0) + 1;
        // apply writes in the background; the check below uses the local count, not a fresh read.
        sharedPreferences.edit().putInt("launch_count", launchCount).apply();
        if (sharedPreferences.getBoolean("rate_dialog_dont_show", false) || launchCount % 5 != 0) {
            return;
        }
        // Shown a moment after start; MainRunnable 1 skips it if the screen is closing by then.
        new Handler(Looper.getMainLooper()).postDelayed(new MainRunnable(this, 1), 3000L);
    }

    @Override
    public final void startSleepTimer(int minutes) {
        SleepTimer sleepTimer = this.sleepTimerManager;
        if (sleepTimer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sleepTimerManager");
            throw null;
        }
        // The timer is started first, then the status text is updated on the UI thread; if the
        // caller is already on that thread, runOnUiThread runs the update immediately.
        sleepTimer.start(minutes);
        runOnUiThread(new StatusTextUpdater(this, minutes, 0));
    }

    @Override
    public final void onTimerTick(int minutes, int seconds) {
        // runOnUiThread posts the update when a tick arrives off the main thread, so the timer can
        // count on any thread.
        runOnUiThread(new RemainingTimeUpdater(this, minutes, seconds));
    }

    @Override
    public final void onTimerCancelled() {
        runOnUiThread(new MainRunnable(this, 0));
    }

    @Override
    public final void onTimerFinished() {
        runOnUiThread(new MainRunnable(this, 2));
    }

    /**
     * Hears the playback service and mirrors it on the screen through MainRunnable 3 to 6 and
     * ErrorMessageTask 0.
     */
    public static final class PlaybackListener implements playback.PlaybackCallback {
        /**
         * Holds the activity strongly. onPlay and onStarted share MainRunnable 4, and onStop and
         * onCompletion share MainRunnable 5.
         */
        public final MainActivity activity;

        public PlaybackListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPlay() {
            activity.runOnUiThread(new MainRunnable(activity, 4));
        }

        @Override
        public final void onPause() {
            activity.runOnUiThread(new MainRunnable(activity, 3));
        }

        @Override
        public final void onStop() {
            activity.runOnUiThread(new MainRunnable(activity, 5));
        }

        @Override
        public final void onError(String message) {
            activity.runOnUiThread(new ErrorMessageTask(activity, message, 0));
        }

        @Override
        public final void onCompletion() {
            activity.runOnUiThread(new MainRunnable(activity, 5));
        }

        @Override
        public final void onPreparing() {
            activity.runOnUiThread(new MainRunnable(activity, 6));
        }

        @Override
        public final void onStarted() {
            activity.runOnUiThread(new MainRunnable(activity, 4));
        }
    }
}
