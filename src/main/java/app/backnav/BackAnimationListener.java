package app.backnav;

/**
 * Receives back-gesture phases. Only started and progressed carry the gesture event.
 */
public interface BackAnimationListener {

    void onBackStarted(a.b_2 event);

    void onBackProgressed(a.b_2 event);

    void onBackInvoked();

    void onBackCancelled();
}
