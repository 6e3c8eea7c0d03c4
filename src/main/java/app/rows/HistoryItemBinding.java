/*
 * Plain holder for one history row's five views, which the constructor stores in public final
 * fields so they stay fixed for the holder's life.
 */
package app.rows;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a history row (layout item_history).
 */
public final class HistoryItemBinding {
    public final ImageView playView;
    public final ImageView removeView;
    public final TextView sourceView;
    public final TextView nameView;
    public final TextView timeView;

    /**
     * Stores the five views as given; nothing here checks them.
     */
    public HistoryItemBinding(ImageView playView, ImageView removeView, TextView sourceView, TextView nameView, TextView timeView) {
        this.playView = playView;
        this.removeView = removeView;
        this.sourceView = sourceView;
        this.nameView = nameView;
        this.timeView = timeView;
    }
}
