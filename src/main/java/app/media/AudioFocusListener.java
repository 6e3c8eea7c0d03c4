/*
 * Reacts to audio focus changes for the playback service by adjusting its MediaPlayer. A duckable
 * loss lowers both channels to 0.2, a transient or permanent loss pauses through the service, and
 * a gain restores full volume and resumes; all other focus codes are ignored. The listener keeps
 * no state beyond the service reference and mode. It reads the service's player field on each call
 * rather than caching it, so it always acts on whichever player the service currently holds.
 */
package app.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.wellara.sleepyandroid.service.AudioPlaybackService;

import kotlin.jvm.internal.Intrinsics;

public final class AudioFocusListener
implements AudioManager.OnAudioFocusChangeListener {
 /**
  * Selects a switch branch, but the 0 branch and the default branch apply identical rules, so
  * every value behaves the same.
  */
 public final int mode;
 public final AudioPlaybackService service;

 public AudioFocusListener(AudioPlaybackService audioPlaybackService, int mode) {
	 this.mode = mode;
	 this.service = audioPlaybackService;
 }

 @Override
 public final void onAudioFocusChange(int focusChange) {
	 switch (this.mode) {
		 case 0:
		 Intrinsics.checkNotNullParameter(this.service, "this$0");
		 if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
			 if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				 this.service.pausePlayback();
				 break;
			 }
			 if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
				 break;
			 }
			 // A null player here throws Kotlin's uninitialized-property exception instead of
			 // resuming, so a focus gain that arrives before the player exists ends in that
			 // exception.
			 MediaPlayer mediaPlayer = this.service.mediaPlayer;
			 if (mediaPlayer == null) {
				 Intrinsics.throwUninitializedPropertyAccessException("mediaPlayer");
				 throw null;
			 }
			 mediaPlayer.setVolume(1.0f, 1.0f);
			 this.service.resumePlayback();
			 break;
		 } else {
			 MediaPlayer mediaPlayer2 = this.service.mediaPlayer;
			 if (mediaPlayer2 == null) {
				 Intrinsics.throwUninitializedPropertyAccessException("mediaPlayer");
				 throw null;
			 }
			 mediaPlayer2.setVolume(0.2f, 0.2f);
		 }
		 break;
		 default:
		 Intrinsics.checkNotNullParameter(this.service, "this$0");
		 if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
			 if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				 this.service.pausePlayback();
				 break;
			 }
			 if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
				 break;
			 }
			 MediaPlayer mediaPlayer3 = this.service.mediaPlayer;
			 if (mediaPlayer3 == null) {
				 Intrinsics.throwUninitializedPropertyAccessException("mediaPlayer");
				 throw null;
			 }
			 mediaPlayer3.setVolume(1.0f, 1.0f);
			 this.service.resumePlayback();
		 } else {
			 MediaPlayer mediaPlayer4 = this.service.mediaPlayer;
			 if (mediaPlayer4 == null) {
				 Intrinsics.throwUninitializedPropertyAccessException("mediaPlayer");
				 throw null;
			 }
			 mediaPlayer4.setVolume(0.2f, 0.2f);
		 }
		 break;
	 }
 }
}
