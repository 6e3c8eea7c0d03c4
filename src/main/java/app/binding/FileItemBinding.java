/*
 * Plain holder for one row's four views: the constructor takes views that were already found and
 * stores each in a public final field, so they stay fixed for the holder's life.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a favourite row (layout item_favorite).
 */
public final class FileItemBinding {
    public final ImageView playView;
    public final ImageView removeView;
    public final TextView nameView;
    public final TextView sizeView;

    /**
     * Stores the views as given; nothing here checks them for null.
     */
    public FileItemBinding(ImageView playView, ImageView removeView, TextView nameView, TextView sizeView) {
        this.playView = playView;
        this.removeView = removeView;
        this.nameView = nameView;
        this.sizeView = sizeView;
    }
}
