package compat;

/**
 * The actions and people loops of AudioPlaybackService's notification hand their (never present)
 * elements to consume.
 */
public final class ActionCompat {
    /**
     * Has no body, so any element passed in, null included, is ignored.
     */
    public static void consume(Object obj) {
    }
}
