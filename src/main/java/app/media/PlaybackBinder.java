/*
 * Binder whose only job is to carry the playback service reference to whoever holds it.
 */
package app.media;

import android.os.Binder;

import com.wellara.sleepyandroid.service.AudioPlaybackService;

public final class PlaybackBinder
extends Binder {
 public final AudioPlaybackService service;

 public PlaybackBinder(AudioPlaybackService audioPlaybackService) {
  this.service = audioPlaybackService;
 }
}
