package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Platform calls of AudioPlaybackService from API 26 on: its notification channel, its timer
 * receiver and its audio focus request.
 */
public final class AudioFocusCompat {
    public static void prepareChannel() {
        // Nothing to prepare: the channel is made whole by createChannel and the two apply calls.
    }

    public static NotificationChannel createChannel() {
        // Low importance: the playback notification shows without sound or a pop-up.
        return new NotificationChannel("sleep_well_audio_channel", "音频播放", NotificationManager.IMPORTANCE_LOW);
    }

    public static void applyChannelSettings(NotificationChannel channel) {
        channel.setDescription("睡眠音频播放控制");
    }

    public static void applyChannelExtras(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Only this app sends the timer broadcast.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static AudioFocusRequest.Builder newFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void abandonFocus(AudioManager audioManager, AudioFocusRequest request) {
        audioManager.abandonAudioFocusRequest(request);
    }
}
