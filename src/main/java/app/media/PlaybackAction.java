package app.media;

/**
 * Values of the "action" extra of the intents that control the playback service.
 */
public enum PlaybackAction {
    PLAY,
    PAUSE,
    STOP
}
