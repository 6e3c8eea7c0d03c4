/*
 * Gets the four back-gesture stages; BackAnimationAdapter supplies each event as BackEventCompat.
 */
package app.backnav;

import androidx.activity.BackEventCompat;

public interface BackAnimationListener {

    void onBackStarted(BackEventCompat event);

    void onBackProgressed(BackEventCompat event);

    void onBackInvoked();

    void onBackCancelled();
}
