/*
 * Runs once the player finishes preparing. It marks the service to resume, announces preparing,
 * requests audio focus and starts playback, reporting the start or any error through the service
 * callback. The finally block clears service.loading on every exit, including the early returns,
 * which ends the loading period that LoadSourceCoroutine left open.
 */
package app.media;

import android.media.MediaPlayer;
import android.util.Log;

import com.wellara.sleepyandroid.service.AudioPlaybackService;

import playback.PlaybackCallback;

import kotlin.jvm.internal.Intrinsics;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
	public final AudioPlaybackService service;

	public PreparedListener(AudioPlaybackService audioPlaybackService) {
		this.service = audioPlaybackService;
	}

	@Override // android.media.MediaPlayer.OnPreparedListener
	public final void onPrepared(MediaPlayer mediaPlayer) {
		Intrinsics.checkNotNullParameter(this.service, "this$0");
		this.service.resumeOnFocus = true;
		PlaybackCallback callback = this.service.callback;
		if (callback != null) {
			callback.onPreparing();
		}
		// Focus is requested before starting, but its result only decides whether the foreground
		// notification is shown; playback starts either way.
		boolean hasFocus = this.service.requestAudioFocus();
		try {
			try {
				MediaPlayer mediaPlayer2 = this.service.mediaPlayer;
				if (mediaPlayer2 == null) {
					PlaybackCallback callback2 = this.service.callback;
					if (callback2 != null) {
						callback2.onError("播放器未初始化");
						return;
					}
					return;
				}
				// Read after the focus request, so playback starts only if the flag set above is
				// still true at this point.
				if (this.service.resumeOnFocus) {
					mediaPlayer2.start();
					if (hasFocus) {
						this.service.startForegroundNotification(this.service.buildNotification());
					}
					PlaybackCallback callback3 = this.service.callback;
					if (callback3 != null) {
						callback3.onStarted();
						return;
					}
					return;
				}
				PlaybackCallback callback4 = this.service.callback;
				if (callback4 != null) {
					callback4.onError("音频未准备就绪");
				}
			} catch (IllegalStateException e) {
				Log.e("AudioService", "播放失败: " + e.getMessage());
				PlaybackCallback callback5 = this.service.callback;
				if (callback5 != null) {
					callback5.onError("播放失败: " + e.getMessage());
				}
			} catch (Exception e2) {
				Log.e("AudioService", "播放失败: " + e2.getMessage());
				PlaybackCallback callback6 = this.service.callback;
				if (callback6 != null) {
					callback6.onError("播放失败: " + e2.getMessage());
				}
			}
		} finally {
			this.service.loading = false;
		}
	}
}
