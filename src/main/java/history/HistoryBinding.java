/*
 * Gathers the history screen's views into final fields that are set once at construction. Callers
 * use these fields instead of repeated lookups.
 */
package history;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the history screen (layout activity_history).
 */
public final class HistoryBinding {
    public final ConstraintLayout rootView;
    public final ImageView backButton;
    public final Button clearButton;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    /**
     * Stores each argument unchanged, with no null checks.
     */
    public HistoryBinding(ConstraintLayout rootView, ImageView backButton, Button clearButton, RecyclerView recyclerView, TextView emptyView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }
}
