package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import app.core.ApiKey;

import kotlin.jvm.internal.Intrinsics;

/**
 * Item callback of the key list's differ (mode 15): rows are the same key when their ids match,
 * and unchanged when all seven fields are equal.
 */
public final class DiffCallback extends DiffUtil.ItemCallback {
    public final int mode;

    public DiffCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        // Both items must be ApiKey, or the cast throws. Matching ids let the differ update an
        // edited key in place.
        return Intrinsics.areEqual(((ApiKey) oldItem).id, ((ApiKey) newItem).id);
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        // Uses ApiKey.equals, so a change to any of the seven fields rebinds the row.
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
