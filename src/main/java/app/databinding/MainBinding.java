/*
 * Creates and holds the main screen's views. inflate builds the layout and hands its root to bind.
 * bind looks up ten child views by id, one after another, and each lookup runs only when the one
 * before it succeeded. Once every lookup has succeeded, bind stores the ten views together with
 * the root in public final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.wellara.sleepyandroid.R;

/**
 * Views of the main screen (layout activity_main). playerControls holds the favorite and timer
 * controls and stays hidden until a sound is known.
 */
public final class MainBinding {
    /**
     * The inflated root itself, cast in bind; a layout whose root is not a ConstraintLayout makes
     * that cast throw ClassCastException.
     */
    public final ConstraintLayout rootView;
    public final TextView statusText;
    public final TextView soundNameText;
    public final TextView timerText;
    public final ImageView playButton;
    public final LinearLayout playerControls;
    public final ImageView randomButton;
    public final ImageView favoriteButton;
    public final ImageView timerButton;
    public final ImageView menuButton;
    public final RecyclerView planetList;

    /**
     * Takes the views as given; only bind checks that each one was found.
     */
    public MainBinding(ConstraintLayout rootView, TextView statusText, TextView soundNameText, TextView timerText, ImageView playButton, LinearLayout playerControls, ImageView randomButton, ImageView favoriteButton, ImageView timerButton, ImageView menuButton, RecyclerView planetList) {
        this.rootView = rootView;
        this.statusText = statusText;
        this.soundNameText = soundNameText;
        this.timerText = timerText;
        this.playButton = playButton;
        this.playerControls = playerControls;
        this.randomButton = randomButton;
        this.favoriteButton = favoriteButton;
        this.timerButton = timerButton;
        this.menuButton = menuButton;
        this.planetList = planetList;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root is detached and the caller has
     * to put binding.rootView on screen itself.
     */
    public static MainBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return bind(root);
    }

    // Looks up each view; a missing one throws, naming its resource.
    public static MainBinding bind(View root) {
        // id is set before each lookup and left alone after a failed one, so it always names the
        // view that was missing. For example, if timer_text is absent, id stays R.id.timer_text
        // and the exception reports that name.
        int id = R.id.status_text;
        TextView statusText = root.findViewById(id);
        if (statusText != null) {
            id = R.id.sound_name_text;
            TextView soundNameText = root.findViewById(id);
            if (soundNameText != null) {
                id = R.id.timer_text;
                TextView timerText = root.findViewById(id);
                if (timerText != null) {
                    id = R.id.play_button;
                    ImageView playButton = root.findViewById(id);
                    if (playButton != null) {
                        id = R.id.player_controls;
                        // findViewById finds a view whatever its visibility, so this check passes
                        // even while the controls are hidden.
                        LinearLayout playerControls = root.findViewById(id);
                        if (playerControls != null) {
                            id = R.id.random_button;
                            ImageView randomButton = root.findViewById(id);
                            if (randomButton != null) {
                                id = R.id.favorite_button;
                                ImageView favoriteButton = root.findViewById(id);
                                if (favoriteButton != null) {
                                    id = R.id.timer_button;
                                    ImageView timerButton = root.findViewById(id);
                                    if (timerButton != null) {
                                        id = R.id.menu_button;
                                        ImageView menuButton = root.findViewById(id);
                                        if (menuButton != null) {
                                            id = R.id.planet_list;
                                            RecyclerView planetList = root.findViewById(id);
                                            if (planetList != null) {
                                                // Reached only when all ten lookups returned a view.
                                                return new MainBinding((ConstraintLayout) root, statusText, soundNameText, timerText, playButton, playerControls, randomButton, favoriteButton, timerButton, menuButton, planetList);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from whichever check failed first; the views after it are never looked up, so
        // only the first missing view is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
