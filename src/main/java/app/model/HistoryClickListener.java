/*
 * Handles the history screen's two buttons. Action 0 closes the activity, and any other value
 * deletes all stored playback history, then refreshes the list and shows a toast.
 */
package app.model;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.wellara.sleepyandroid.ui.HistoryActivity;

import app.store.HistoryStore;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryClickListener implements View.OnClickListener {
    public final int action;
    public final HistoryActivity activity;

    public HistoryClickListener(HistoryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HistoryActivity activity = this.activity;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");

                SharedPreferences prefs = HistoryStore.prefs;
                // If HistoryStore has no preferences assigned yet, this throws and nothing is
                // cleared.
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Removes the whole playback_history key rather than editing entries; apply
                // updates the in-memory preferences at once and writes to disk in the background.
                prefs.edit().remove("playback_history").apply();

                activity.refresh();
                Toast.makeText(activity, "已清空历史记录", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
