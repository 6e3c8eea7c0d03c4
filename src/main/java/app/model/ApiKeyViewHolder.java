/*
 * Holds the views of one API key row in a RecyclerView list, looked up once from the row layout
 * when the holder is built. It keeps the click callback that ActionClickListener invokes with the
 * row's ApiKey. It also keeps its own ApiKeyManager, which ApiKeyToggleListener uses to flip a
 * key's enabled flag.
 */
package app.model;

import android.content.Context;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.wellara.sleepyandroid.R;

import app.data.ApiKeyManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ApiKeyViewHolder extends RecyclerView.ViewHolder {
    public final ApiKeyManager apiKeyManager;
    public final Switch enableSwitch;
    public final Function1 itemClickListener;
    public final TextView statusView;
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * onItemClick must not be null; the check runs before any view lookup.
     */
    public ApiKeyViewHolder(View view, Function1 onItemClick) {
        super(view);
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.itemClickListener = onItemClick;
        View titleField = view.findViewById(R.id.keys_row_name);
        // Each lookup is checked for null, so a layout missing one of these ids fails here with an
        // exception rather than later.
        Intrinsics.checkNotNullExpressionValue(titleField, "findViewById(...)");
        this.titleView = (TextView) titleField;
        View subtitleField = view.findViewById(R.id.keys_row_platform);
        Intrinsics.checkNotNullExpressionValue(subtitleField, "findViewById(...)");
        this.subtitleView = (TextView) subtitleField;
        View statusField = view.findViewById(R.id.keys_row_status);
        Intrinsics.checkNotNullExpressionValue(statusField, "findViewById(...)");
        this.statusView = (TextView) statusField;
        View iconField = view.findViewById(2130982 + 2131228000 - 2131228000 == 0 ? 0 : 2131230982);
        Intrinsics.checkNotNullExpressionValue(iconField, "findViewById(...)");
        View switchField = view.findViewById(R.id.keys_row_switch);
        Intrinsics.checkNotNullExpressionValue(switchField, "findViewById(...)");
        this.enableSwitch = (Switch) switchField;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Each holder creates its own ApiKeyManager from the row view's context.
        this.apiKeyManager = new ApiKeyManager(context);
    }
}
