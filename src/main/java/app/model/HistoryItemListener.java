package app.model;

import android.view.View;

import app.cache.HistoryItem;

public final class HistoryItemListener implements View.OnClickListener {
    public final int action;
    public final RecordListAdapter adapter;
    public final HistoryItem item;

    public HistoryItemListener(RecordListAdapter adapter, HistoryItem item, int i) {
        this.action = i;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // action 0 calls onPrimaryAction and every other value calls onSecondaryAction. The item
        // passed is the one captured when the row was bound.
        switch (action) {
            case 0:
                RecordListAdapter adapter = this.adapter;
                l2.h.e(adapter, "this$0");
                HistoryItem item = this.item;
                l2.h.e(item, "$item");

                adapter.onPrimaryAction.c(item);
                break;
            default:
                RecordListAdapter adapter2 = this.adapter;
                l2.h.e(adapter2, "this$0");
                HistoryItem item2 = this.item;
                l2.h.e(item2, "$item");

                adapter2.onSecondaryAction.c(item2);
                break;
        }
    }
}
