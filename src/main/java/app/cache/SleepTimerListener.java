package app.cache;

/**
 * Hears the sleep timer: each countdown tick, a cancel, and the end.
 */
public interface SleepTimerListener {
    /**
     * seconds runs from 0 to 59; minutes holds the rest.
     */
    void onTimerTick(int minutes, int seconds);

    void onTimerCancelled();

    void onTimerFinished();
}
