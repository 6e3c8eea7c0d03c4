/*
 * Gathers the favourites screen's views into final fields that are set once at construction.
 * Callers then use these fields instead of looking up each view again.
 */
package favorites;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the favourites screen (layout activity_favorites).
 */
public final class FavoritesBinding {
    public final ConstraintLayout rootView;
    public final ImageView backButton;
    public final Button clearButton;
    public final Button importButton;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    /**
     * Stores each argument as given. No argument is checked, so a null view stays null in its
     * field.
     */
    public FavoritesBinding(ConstraintLayout rootView, ImageView backButton, Button clearButton, Button importButton, RecyclerView recyclerView, TextView emptyView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.importButton = importButton;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }
}
