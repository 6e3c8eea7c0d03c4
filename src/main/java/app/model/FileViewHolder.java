/*
 * Looks up a favourite row's child views once, when the holder is created, and packs the four it
 * uses into a FileItemBinding that RecordListAdapter fills on every bind. The ids are checked in a
 * fixed order, and the first one absent from the layout makes the constructor throw a
 * NullPointerException that names it.
 */
package app.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.sleepyandroid.R;

import app.binding.FileItemBinding;
import androidx.recyclerview.widget.RecyclerView;
import utils.Utils;

public final class FileViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter that created this holder; onBindViewHolder passes it to the row's click
     * listeners, which call its callbacks.
     */
    public final RecordListAdapter adapter;
    public final FileItemBinding binding;

    public FileViewHolder(RecordListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        // missingId holds the id of the view being looked up, so the exception names the first one
        // that is missing. Both rows are required but not kept.
        int missingId = R.id.row_play;
        ImageView playBtn = (ImageView) Utils.findChildViewById(view, R.id.row_play);
        if (playBtn != null) {
            missingId = R.id.row_remove;
            ImageView removeBtn = (ImageView) Utils.findChildViewById(view, R.id.row_remove);
            if (removeBtn != null) {
                missingId = R.id.row_text_block;
                LinearLayout row1 = (LinearLayout) Utils.findChildViewById(view, R.id.row_text_block);
                if (row1 != null) {
                    missingId = R.id.row_detail_block;
                    LinearLayout row2 = (LinearLayout) Utils.findChildViewById(view, R.id.row_detail_block);
                    if (row2 != null) {
                        missingId = R.id.row_file_name;
                        TextView songName = (TextView) Utils.findChildViewById(view, R.id.row_file_name);
                        if (songName != null) {
                            missingId = R.id.row_detail;
                            TextView songSize = (TextView) Utils.findChildViewById(view, R.id.row_detail);
                            if (songSize != null) {
                                // Arguments go in as play button, remove button, name text and
                                // size text. binding is assigned only on this path, so every
                                // holder that finishes construction has it.
                                binding = new FileItemBinding(playBtn, removeBtn, songName, songSize);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the id kept in
        // missingId into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
