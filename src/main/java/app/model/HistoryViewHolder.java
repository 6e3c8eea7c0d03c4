/*
 * Finds a history row's child views when the holder is created and stores the five it uses in a
 * HistoryItemBinding that RecordListAdapter fills on each bind. The ids are checked in a fixed
 * order, and the first one missing makes the constructor throw a NullPointerException that names
 * it.
 */
package app.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.sleepyandroid.R;

import app.rows.HistoryItemBinding;
import androidx.recyclerview.widget.RecyclerView;
import utils.Utils;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so onBindViewHolder can hand this holder's adapter to the row's click listeners.
     */
    public final RecordListAdapter adapter;
    public final HistoryItemBinding binding;

    public HistoryViewHolder(RecordListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        // missingId always holds the id of the view being looked up, so the exception names the first one
        // missing. Both rows are required but not stored.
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
                        missingId = R.id.row_detail;
                        // row_detail is checked before row_song_name, so a layout missing both
                        // reports row_detail.
                        TextView sourceView = (TextView) Utils.findChildViewById(view, R.id.row_detail);
                        if (sourceView != null) {
                            missingId = R.id.row_song_name;
                            TextView songName = (TextView) Utils.findChildViewById(view, R.id.row_song_name);
                            if (songName != null) {
                                missingId = R.id.row_time;
                                TextView timeView = (TextView) Utils.findChildViewById(view, R.id.row_time);
                                if (timeView != null) {
                                    // Arguments go in as play, remove, source, name and time
                                    // views. binding is set only here, so any holder that finishes
                                    // construction has it.
                                    binding = new HistoryItemBinding(playBtn, removeBtn, sourceView, songName, timeView);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; missingId supplies the resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
