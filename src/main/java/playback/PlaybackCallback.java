package playback;

/**
 * Listener of the playback service: the screen hears each state change of the player and its
 * error messages.
 */
public interface PlaybackCallback {
    void onPlay();

    void onPause();

    void onStop();

    /**
     * For player errors the tests expect onCompletion right after this.
     */
    void onError(String message);

    void onCompletion();

    void onPreparing();

    void onStarted();
}
