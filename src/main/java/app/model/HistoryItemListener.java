/*
 * Forwards a click on a history row's button to the adapter that built the row. Action 0 calls
 * onPrimaryAction and any other value calls onSecondaryAction, each with the HistoryItem bound to
 * that row.
 */
package app.model;

import android.view.View;

import app.cache.HistoryItem;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryItemListener implements View.OnClickListener {
    public final int action;
    public final RecordListAdapter adapter;
    /**
     * The entry captured when the row was bound. It is passed to the callback unchanged, even if
     * the stored history has changed since.
     */
    public final HistoryItem item;

    public HistoryItemListener(RecordListAdapter adapter, HistoryItem item, int action) {
        this.action = action;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                RecordListAdapter adapter = this.adapter;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                HistoryItem item = this.item;
                Intrinsics.checkNotNullParameter(item, "$item");

                adapter.onPrimaryAction.invoke(item);
                break;
            default:
                RecordListAdapter adapter2 = this.adapter;
                Intrinsics.checkNotNullParameter(adapter2, "this$0");
                HistoryItem item2 = this.item;
                Intrinsics.checkNotNullParameter(item2, "$item");

                adapter2.onSecondaryAction.invoke(item2);
                break;
        }
    }
}
