/*
 * Shows the favorites held by FileCache as a list and copies files the user picks into the
 * favorites directory. onCreate inflates the layout, checks that every required view exists,
 * builds the binding, attaches a RecordListAdapter over the shared items list, wires the back,
 * clear and import buttons, and then calls refresh. refresh reloads items in place from
 * FileCache.listFavorites and switches between the empty message and the clear button.
 * onActivityResult takes a document returned under request code 1001, copies its content into
 * FileCache.favoritesDir under a cleaned-up file name, and calls refresh so the new entry appears.
 */
package com.wellara.sleepyandroid.ui;

import com.wellara.sleepyandroid.R;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.FavoriteFileAction;
import app.model.FavoritesClickListener;
import app.model.RecordListAdapter;

import favorites.FavoritesBinding;

import androidx.core.view.WindowCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.io.CloseableKt;

import app.cache.AudioPlayerManager;
import app.cache.FileCache;

import kotlin.text.StringsKt;

import utils.Utils;
import kotlin.io.ByteStreamsKt;

public final class FavoritesActivity extends AppCompatActivity {
    /**
     * Set once in onCreate, after every view lookup has succeeded. Until then it is null, and each
     * read goes through Intrinsics.throwUninitializedPropertyAccessException, which throws.
     */
    public FavoritesBinding binding;
    public RecordListAdapter favoritesAdapter;
    /**
     * The adapter keeps this same list object. Change it only in place, with clear and addAll; if
     * the field were pointed at a new list, the adapter would keep showing the old one.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Obtained in onCreate from AudioPlayerManager.holder. audioPlayerManager is then set to the
     * same instance.
     */
    public AudioPlayerManager cacheManager;
    // The listeners read the player under this name.
    public AudioPlayerManager audioPlayerManager;

    /**
     * Reloads items from FileCache.listFavorites and redraws the list. With zero favorites it
     * shows the empty message and hides the clear button; otherwise it does the reverse. It reads
     * favoritesAdapter and binding, so it must not run before onCreate has set both.
     */
    public final void refresh() {
        this.items.clear();
        this.items.addAll(FileCache.listFavorites());
        RecordListAdapter itemAdapter = this.favoritesAdapter;
        FavoritesBinding favoritesBinding = null;
        if (itemAdapter == null) {
            // This helper always throws, so the null assignment after it never runs. The same
            // guard comes before every later read of binding.
            Intrinsics.throwUninitializedPropertyAccessException("favoritesAdapter");
            itemAdapter = null;
        }
        // Every row is rebound because the whole list was replaced, not edited item by item.
        itemAdapter.notifyDataSetChanged();
        if (this.items.isEmpty()) {
            FavoritesBinding favoritesBinding2 = this.binding;
            if (favoritesBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                favoritesBinding2 = null;
            }
            ((TextView) favoritesBinding2.emptyView).setVisibility(View.VISIBLE);
            FavoritesBinding favoritesBinding3 = this.binding;
            if (favoritesBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                favoritesBinding = favoritesBinding3;
            }
            ((Button) favoritesBinding.clearButton).setVisibility(View.GONE);
            // Returning here keeps the non-empty branch below from undoing the visibility just
            // set.
            return;
        }
        FavoritesBinding favoritesBinding4 = this.binding;
        if (favoritesBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            favoritesBinding4 = null;
        }
        ((TextView) favoritesBinding4.emptyView).setVisibility(View.GONE);
        FavoritesBinding favoritesBinding5 = this.binding;
        if (favoritesBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            favoritesBinding = favoritesBinding5;
        }
        ((Button) favoritesBinding.clearButton).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without a parent so it can become the content view later. Its root must be a
        // ConstraintLayout, because of the cast below.
        View view = getLayoutInflater().inflate(R.layout.activity_favorites, null, false);
        // Look up each required view; missingId keeps the id reported if one is missing
        int missingId = R.id.list_back;
        ImageView backButton = (ImageView) Utils.findChildViewById(view, R.id.list_back);
        if (backButton != null) {
            missingId = R.id.list_clear;
            Button clearButton = (Button) Utils.findChildViewById(view, R.id.list_clear);
            if (clearButton != null) {
                missingId = R.id.list_import;
                Button importButton = (Button) Utils.findChildViewById(view, R.id.list_import);
                if (importButton != null) {
                    missingId = R.id.favorites_list;
                    RecyclerView recyclerView = (RecyclerView) Utils.findChildViewById(view, R.id.favorites_list);
                    if (recyclerView != null) {
                        missingId = R.id.list_empty;
                        TextView emptyView = (TextView) Utils.findChildViewById(view, R.id.list_empty);
                        if (emptyView != null) {
                            missingId = R.id.list_title;
                            // list_title is only checked for presence; it is not passed into the
                            // binding.
                            if (Utils.findChildViewById(view, R.id.list_title) != null) {
                                ConstraintLayout rootView = (ConstraintLayout) view;
                                this.binding = new FavoritesBinding(rootView, backButton, clearButton, importButton, recyclerView, emptyView);
                                setContentView(rootView);
                                // With decor fitting turned off and both system bars transparent,
                                // the layout draws edge to edge behind the status and navigation
                                // bars.
                                WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
                                getWindow().setStatusBarColor(Color.TRANSPARENT);
                                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                                this.cacheManager = AudioPlayerManager.holder.instance(this);
                                this.audioPlayerManager = this.cacheManager;
                                // The two FavoriteFileAction instances differ only by 0 and 1,
                                // both receive this activity, and the adapter gets them as its two
                                // item callbacks.
                                RecordListAdapter itemAdapter = new RecordListAdapter(this.items, new FavoriteFileAction(this, 0), new FavoriteFileAction(this, 1));
                                this.favoritesAdapter = itemAdapter;
                                FavoritesBinding favoritesBinding = null;
                                FavoritesBinding favoritesBinding2 = this.binding;
                                if (favoritesBinding2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    favoritesBinding2 = null;
                                }
                                RecyclerView recyclerView2 = (RecyclerView) favoritesBinding2.recyclerView;
                                recyclerView2.setAdapter(itemAdapter);
                                // Vertical orientation, not reversed: a
                                // top-to-bottom list.
                                recyclerView2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                                FavoritesBinding favoritesBinding3 = this.binding;
                                if (favoritesBinding3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    favoritesBinding3 = null;
                                }
                                ((ImageView) favoritesBinding3.backButton).setOnClickListener(new FavoritesClickListener(this, 0));
                                FavoritesBinding favoritesBinding4 = this.binding;
                                if (favoritesBinding4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    favoritesBinding4 = null;
                                }
                                ((Button) favoritesBinding4.clearButton).setOnClickListener(new FavoritesClickListener(this, 1));
                                FavoritesBinding favoritesBinding5 = this.binding;
                                if (favoritesBinding5 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                } else {
                                    favoritesBinding = favoritesBinding5;
                                }
                                ((Button) favoritesBinding.importButton).setOnClickListener(new FavoritesClickListener(this, 2));
                                // The first load runs last because refresh needs both
                                // favoritesAdapter and binding to be set.
                                refresh();
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returned null; missingId still holds the id of that view,
        // so the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        File file;
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only request code 1001 with RESULT_OK and a returned intent. Other results,
        // including cancellations, are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK && intent != null) {
            // getData holds the Uri of the picked content. If it is null, the result is dropped
            // with no message.
            Uri data = intent.getData();
            if (data != null) {
                try {
                    // Opening goes through the ContentResolver, so content Uris from a document
                    // picker can be read. If opening fails, the exception goes to the catch at the
                    // end.
                    InputStream openInputStream = getContentResolver().openInputStream(data);
                    String lastPathSegment = data.getLastPathSegment();
                    // Used when the Uri has no path segments. The extension is kept, so the name
                    // still looks like an audio file.
                    if (lastPathSegment == null) {
                        lastPathSegment = "imported_music.mp3";
                    }
                    // Replace spaces and characters that are not allowed in file names
                    String sanitizedName = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(lastPathSegment,
                            " ", "_", false), "\\", "_", false), "/", "_", false), ":", "_", false), "*", "_", false), "?", "_", false), "\"", "_", false),
                            "<", "_", false), ">", "_", false), "|", "_", false);
                    // Each of the ten characters becomes an underscore. For example, "my song:
                    // v2?.mp3" becomes "my_song__v2_.mp3" and is then placed inside favoritesDir.
                    File file2 = FileCache.favoritesDir;
                    if (file2 != null) {
                        file = new File(file2, sanitizedName);
                    } else {
                        // If favoritesDir was never set, this throws.
                        // UninitializedPropertyAccessException is a RuntimeException, so the catch
                        // below turns it into the failure toast.
                        Intrinsics.throwUninitializedPropertyAccessException("favoritesDir");
                        file = null;
                    }
                    if (openInputStream != null) {
                        // Copy the picked file into the favorites directory, closing both streams
                        try {
                            // FileOutputStream(File) truncates any existing file, so importing a
                            // name that is already present replaces that favorite's content.
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                // Copies the stream in 8192-byte chunks until the input ends.
                                ByteStreamsKt.copyTo(openInputStream, fileOutputStream, 8192);
                            } catch (Throwable th) {
                                // closeFinally closes the output and attaches any close failure to
                                // th as suppressed, then th is rethrown.
                                CloseableKt.closeFinally(fileOutputStream, th);
                                throw th;
                            }
                            CloseableKt.closeFinally(fileOutputStream, null);
                        } catch (Throwable th2) {
                            // The outer try does the same for the input, so both streams are
                            // closed whether the copy finishes or throws.
                            CloseableKt.closeFinally(openInputStream, th2);
                            throw th2;
                        }
                        CloseableKt.closeFinally(openInputStream, null);
                    }
                    // Reloads the list so the copied file shows up before the toast appears.
                    refresh();
                    // The message shows the raw last path segment, not the cleaned-up name under
                    // which the file was stored.
                    Toast.makeText(this, "导入成功: " + lastPathSegment, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Any Exception from opening, naming or copying ends here. Its message is
                    // appended, and a null message prints as "null".
                    Toast.makeText(this, "导入失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
