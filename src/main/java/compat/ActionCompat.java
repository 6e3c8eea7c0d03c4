package compat;

/**
 * Helpers of the notification and error code: the actions loops of AudioPlaybackService hand
 * their (never present) elements to consume; concatCode builds "prefix + code".
 */
public final class ActionCompat {
    public static void consume(Object obj) {
    }

    public static String concatCode(int code, String prefix) {
        return prefix + code;
    }
}
