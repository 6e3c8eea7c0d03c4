package app.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.FileItemBinding;
import androidx.recyclerview.widget.RecyclerView;
import utils.Utils;

public final class FileViewHolder extends RecyclerView.ViewHolder {
    public final RecordListAdapter adapter;
    public final FileItemBinding binding;

    public FileViewHolder(RecordListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        // missingId holds the id of the view being looked up, so the exception names the first one
        // that is missing. Both rows are required but not kept.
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
                        missingId = 2131231260;
                        TextView songName = (TextView) Utils.findChildViewById(view, 2131231260);
                        if (songName != null) {
                            missingId = 2131231264;
                            TextView songSize = (TextView) Utils.findChildViewById(view, 2131231264);
                            if (songSize != null) {
                                ConstraintLayout rootView = (ConstraintLayout) view;
                                // Only the two buttons and the two text views go into the binding.
                                // The order is play, remove, name, size.
                                binding = new FileItemBinding(playBtn, removeBtn, songName, songSize);
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
