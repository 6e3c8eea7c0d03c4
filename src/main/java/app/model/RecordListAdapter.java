/*
 * Shows either favourite audio files or playback history in a RecyclerView, and which constructor
 * is called fixes the mode. Each bind fills the row's binding from its record. It then attaches
 * two new listeners that capture the adapter and that record. The play listener calls
 * onPrimaryAction and the remove listener calls onSecondaryAction, which are the
 * FavoriteFileAction or HistoryItemAction callbacks given to the constructor.
 */
package app.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.sleepyandroid.R;

import app.binding.FileItemBinding;
import app.cache.HistoryItem;
import app.rows.HistoryItemBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * mode 0 holds File favourites and mode 1 holds HistoryItem entries. The constructor overload
 * picks the mode, and onBindViewHolder and onCreateViewHolder cast holders and items by it.
 */
public final class RecordListAdapter extends RecyclerView.Adapter {
    public final Function1 onPrimaryAction;
    public final Function1 onSecondaryAction;
    public final int mode;
    /**
     * The caller's list object itself, holding File values in mode 0 and HistoryItem values in
     * mode 1; changes made through the caller's reference show up here.
     */
    public final List records;

    public RecordListAdapter(ArrayList fileList, FavoriteFileAction onPrimaryAction, FavoriteFileAction onSecondaryAction) {
        super();
        mode = 0;
        Intrinsics.checkNotNullParameter(fileList, "favoriteFiles");
        records = fileList;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
    }

    public RecordListAdapter(ArrayList historyList, HistoryItemAction onPrimaryAction, HistoryItemAction onSecondaryAction) {
        super();
        mode = 1;
        Intrinsics.checkNotNullParameter(historyList, "historyItems");
        records = historyList;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
    }

    @Override
    public final int getItemCount() {
        return itemCount();
    }

    /**
     * Both modes count the same records list.
     */
    public final int itemCount() {
        switch (mode) {
            case 0:
                return records.size();
            default:
                return records.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (mode) {
            case 0: {
                FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
                File file = (File) records.get(position);
                Intrinsics.checkNotNullParameter(file, "file");
                String name = file.getName();
                Intrinsics.checkNotNull(name);
                // "rain.mp3" shows as "rain", and a name without a dot is shown whole.
                String baseName = StringsKt.substringBeforeLast(name, ".", name);
                // file.length() / 1024 is long division, so bytes are cut to whole KB before
                // dividing by 1024.0; 3,670,016 bytes gives 3584 KB, then 3.5.
                double sizeMb = (double) (file.length() / 1024) / 1024.0;
                String sizeText = String.valueOf(sizeMb);
                // Keeps the first four characters of the double's text: 3.5 gives "3.5MB", 12.345
                // gives "12.3MB", and a file under 1 KB gives "0.0MB".
                String size = StringsKt.take(sizeText, 4).concat("MB");

                FileItemBinding binding = fileViewHolder.binding;
                binding.nameView.setText(baseName);
                binding.sizeView.setText(size);

                RecordListAdapter adapter = fileViewHolder.adapter;
                FileActionListener playListener = new FileActionListener(adapter, file, 0);
                binding.playView.setOnClickListener(playListener);

                FileActionListener removeListener = new FileActionListener(adapter, file, 1);
                binding.removeView.setOnClickListener(removeListener);
                return;
            }
            default: {
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
                HistoryItem item = (HistoryItem) records.get(position);
                Intrinsics.checkNotNullParameter(item, "item");

                HistoryItemBinding binding = historyViewHolder.binding;
                binding.nameView.setText(item.name);
                // The source label depends only on isLocal.
                String sourceText = item.isLocal ? "本地" : "网络";
                binding.sourceView.setText(sourceText);

                Date date = new Date(item.timestamp);
                // Formats the epoch-millisecond timestamp to minute precision in the device's
                // default time zone, with a new formatter on each bind.
                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                binding.timeView.setText(format);

                RecordListAdapter adapter = historyViewHolder.adapter;
                // Listeners are rebuilt on every bind, so a recycled row acts on the item it now
                // shows, not on the one it held before.
                HistoryItemListener playListener = new HistoryItemListener(adapter, item, 0);
                binding.playView.setOnClickListener(playListener);

                HistoryItemListener removeListener = new HistoryItemListener(adapter, item, 1);
                binding.removeView.setOnClickListener(removeListener);
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                // Each mode inflates its own layout and builds the matching holder type. onBindViewHolder relies
                // on this pairing when it casts.
                View fileView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favorite, viewGroup, false);
                Intrinsics.checkNotNull(fileView);
                return new FileViewHolder(this, fileView);
            default:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View historyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history, viewGroup, false);
                Intrinsics.checkNotNull(historyView);
                return new HistoryViewHolder(this, historyView);
        }
    }
}
