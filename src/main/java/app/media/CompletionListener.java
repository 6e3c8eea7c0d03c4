/*
 * Handles the end of playback by telling the service's callback, if one is set, then taking the
 * service out of the foreground and refreshing its notification.
 */
package app.media;

import android.app.Service;
import android.media.MediaPlayer;

import com.wellara.sleepyandroid.service.AudioPlaybackService;

import playback.PlaybackCallback;

import kotlin.jvm.internal.Intrinsics;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
	public final AudioPlaybackService service;

	public CompletionListener(AudioPlaybackService audioPlaybackService) {
		this.service = audioPlaybackService;
	}

	@Override // android.media.MediaPlayer.OnCompletionListener
	public final void onCompletion(MediaPlayer mediaPlayer) {
		Intrinsics.checkNotNullParameter(this.service, "this$0");
		PlaybackCallback callback = this.service.callback;
		if (callback != null) {
			callback.onCompletion();
		}
		// DETACH keeps the notification on screen while dropping the foreground tie, and the flag
		// is cleared to match before the notification is rebuilt.
		this.service.stopForeground(Service.STOP_FOREGROUND_DETACH);
		this.service.foregroundStarted = false;
		this.service.updateNotification();
	}
}
