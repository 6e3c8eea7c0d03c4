/*
 * Shows the entries loaded from HistoryStore as a list, with a back button and a clear button.
 * onCreate inflates the layout, checks each required view, builds the binding, attaches a
 * RecordListAdapter over the shared items list, sets the two button listeners, and then calls
 * refresh. refresh reloads items in place and switches between the empty message and the clear
 * button.
 */
package com.wellara.sleepyandroid.ui;

import com.wellara.sleepyandroid.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.HistoryItemAction;
import app.model.HistoryClickListener;
import app.model.RecordListAdapter;

import androidx.core.view.WindowCompat;
import app.store.HistoryStore;

import history.HistoryBinding;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.cache.AudioPlayerManager;

import utils.Utils;

public final class HistoryActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate only after all views are found. Before that, any read throws through
     * Intrinsics.throwUninitializedPropertyAccessException.
     */
    public HistoryBinding binding;
    public RecordListAdapter historyAdapter;
    /**
     * The adapter holds this exact list, so refresh clears and refills it instead of replacing it.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Taken from AudioPlayerManager.holder in onCreate and copied into audioPlayerManager.
     */
    public AudioPlayerManager cacheManager;
    // The listeners read the player under this name.
    public AudioPlayerManager audioPlayerManager;

    /**
     * Reloads items from HistoryStore.load and redraws all rows. With zero entries the empty
     * message becomes VISIBLE and the clear button GONE; with one or more entries it is the
     * reverse. It needs historyAdapter and binding, so it must not run before onCreate has set
     * them.
     */
    public final void refresh() {
        this.items.clear();
        this.items.addAll(HistoryStore.load());
        RecordListAdapter itemAdapter = this.historyAdapter;
        HistoryBinding historyBinding = null;
        if (itemAdapter == null) {
            // Always throws, so the null assignment after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("historyAdapter");
            itemAdapter = null;
        }
        // Every row is rebound because the list content was swapped as a whole.
        itemAdapter.notifyDataSetChanged();
        if (this.items.isEmpty()) {
            HistoryBinding historyBinding2 = this.binding;
            if (historyBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                historyBinding2 = null;
            }
            ((TextView) historyBinding2.emptyView).setVisibility(View.VISIBLE);
            HistoryBinding historyBinding3 = this.binding;
            if (historyBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                historyBinding = historyBinding3;
            }
            ((Button) historyBinding.clearButton).setVisibility(View.GONE);
            // The early return keeps the non-empty branch from overriding these visibilities.
            return;
        }
        HistoryBinding historyBinding4 = this.binding;
        if (historyBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            historyBinding4 = null;
        }
        ((TextView) historyBinding4.emptyView).setVisibility(View.GONE);
        HistoryBinding historyBinding5 = this.binding;
        if (historyBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            historyBinding = historyBinding5;
        }
        ((Button) historyBinding.clearButton).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without a parent and later cast to ConstraintLayout, so the layout root must be
        // one.
        View view = getLayoutInflater().inflate(R.layout.activity_history, null, false);
        // Look up each required view; missingId keeps the id reported if one is missing
        int missingId = R.id.list_back;
        ImageView backButton = (ImageView) Utils.findChildViewById(view, R.id.list_back);
        if (backButton != null) {
            missingId = R.id.list_clear;
            Button clearButton = (Button) Utils.findChildViewById(view, R.id.list_clear);
            if (clearButton != null) {
                missingId = R.id.history_list;
                RecyclerView recyclerView = (RecyclerView) Utils.findChildViewById(view, R.id.history_list);
                if (recyclerView != null) {
                    missingId = R.id.list_empty;
                    TextView emptyView = (TextView) Utils.findChildViewById(view, R.id.list_empty);
                    if (emptyView != null) {
                        missingId = R.id.list_title;
                        // The title view is only required to exist; it is not stored in the
                        // binding.
                        if (Utils.findChildViewById(view, R.id.list_title) != null) {
                            ConstraintLayout rootView = (ConstraintLayout) view;
                            this.binding = new HistoryBinding(rootView, backButton, clearButton, recyclerView, emptyView);
                            setContentView(rootView);
                            // Turning off decor fitting and clearing both bar colours lets the
                            // layout draw behind the system bars.
                            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                            getWindow().setNavigationBarColor(Color.TRANSPARENT);
                            this.cacheManager = AudioPlayerManager.holder.instance(this);
                            this.audioPlayerManager = this.cacheManager;
                            // The two HistoryItemAction instances differ only by 0 and 1 and serve
                            // as the adapter's two item callbacks, each bound to this activity.
                            RecordListAdapter itemAdapter = new RecordListAdapter(this.items, new HistoryItemAction(this, 0), new HistoryItemAction(this, 1));
                            this.historyAdapter = itemAdapter;
                            HistoryBinding historyBinding = null;
                            HistoryBinding historyBinding2 = this.binding;
                            if (historyBinding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                historyBinding2 = null;
                            }
                            RecyclerView recyclerView2 = (RecyclerView) historyBinding2.recyclerView;
                            recyclerView2.setAdapter(itemAdapter);
                            // Vertical, non-reversed list.
                            recyclerView2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                            HistoryBinding historyBinding3 = this.binding;
                            if (historyBinding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                historyBinding3 = null;
                            }
                            ((ImageView) historyBinding3.backButton).setOnClickListener(new HistoryClickListener(this, 0));
                            HistoryBinding historyBinding4 = this.binding;
                            if (historyBinding4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                            } else {
                                historyBinding = historyBinding4;
                            }
                            ((Button) historyBinding.clearButton).setOnClickListener(new HistoryClickListener(this, 1));
                            // Runs last because refresh reads both historyAdapter and binding.
                            refresh();
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; missingId names the view that is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
