package app.media;

import android.media.MediaPlayer;
import android.util.Log;

import com.wellara.sleepyandroid.service.AudioPlaybackService;

import playback.PlaybackCallback;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
	public final AudioPlaybackService service;

	public ErrorListener(AudioPlaybackService audioPlaybackService) {
		this.service = audioPlaybackService;
	}

	@Override // android.media.MediaPlayer.OnErrorListener
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		Intrinsics.checkNotNullParameter(this.service, "this$0");
		Log.e("AudioService", "MediaPlayer error: what=" + what + ", extra=" + extra);
		// Used for what == 1 with an extra code that has no message of its own; other codes fall
		// through to the specific messages.
		String message = "播放失败: 未知错误";
		if (what != MediaPlayer.MEDIA_ERROR_UNKNOWN || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extra == MediaPlayer.MEDIA_ERROR_MALFORMED || extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
			if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
				// The extra code is checked whenever what is not 100; the first matching code
				// picks the message.
				if (extra != MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
					if (extra != MediaPlayer.MEDIA_ERROR_MALFORMED) {
						if (extra != MediaPlayer.MEDIA_ERROR_IO) {
							if (extra != MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
								// Any unmatched case reports the what code, not extra.
								message = "播放失败: 错误代码 " + what;
							} else {
								message = "播放失败: 操作超时";
							}
						} else {
							message = "播放失败: 网络或存储错误";
						}
					} else {
						message = "播放失败: 音频格式错误";
					}
				} else {
					message = "播放失败: 音频格式不支持";
				}
			} else {
				message = "播放失败: 媒体服务器已停止";
			}
		}
		PlaybackCallback callback = this.service.callback;
		if (callback == null) {
			return false;
		}
		callback.onError(message);
		// Returning false lets MediaPlayer go on to call the completion listener as well.
		return false;
	}
}
