package app.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.rows.HistoryItemBinding;
import androidx.recyclerview.widget.RecyclerView;
import utils.Utils;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public final RecordListAdapter adapter;
    public final HistoryItemBinding binding;

    public HistoryViewHolder(RecordListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        // missingId always holds the id of the view being looked up, so the exception names the first one
        // missing. Both rows are required but not stored.
        int missingId = 2131230827;
        ImageView playBtn = (ImageView) Utils.findChildViewById(view, 2131230827);
        if (playBtn != null) {
            missingId = 2131230834;
            ImageView removeBtn = (ImageView) Utils.findChildViewById(view, 2131230834);
            if (removeBtn != null) {
                missingId = 2131230996;
                LinearLayout row1 = (LinearLayout) Utils.findChildViewById(view, 2131230996);
                if (row1 != null) {
                    missingId = 2131230997;
                    LinearLayout row2 = (LinearLayout) Utils.findChildViewById(view, 2131230997);
                    if (row2 != null) {
                        missingId = 2131231264;
                        TextView sourceView = (TextView) Utils.findChildViewById(view, 2131231264);
                        if (sourceView != null) {
                            missingId = 2131231265;
                            TextView songName = (TextView) Utils.findChildViewById(view, 2131231265);
                            if (songName != null) {
                                missingId = 2131231268;
                                TextView timeView = (TextView) Utils.findChildViewById(view, 2131231268);
                                if (timeView != null) {
                                    ConstraintLayout rootView = (ConstraintLayout) view;
                                    // The argument order is play, remove, source, name, time. This
                                    // holder reads sourceView from the same id that FileViewHolder
                                    // uses for its size text.
                                    binding = new HistoryItemBinding(playBtn, removeBtn, sourceView, songName, timeView);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
