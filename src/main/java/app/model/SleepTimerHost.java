package app.model;

/**
 * The screen that starts the sleep timer chosen in TimerDialogFragment.
 */
public interface SleepTimerHost {
    /**
     * minutes is the whole number of minutes chosen in the dialog.
     */
    void startSleepTimer(int minutes);
}
