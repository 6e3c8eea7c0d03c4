package app.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.data.ApiKeyManager;
import j0.i0_2;

/**
 * Holds a key list row's views, the row click callback, and its own key manager for toggling keys.
 */
public final class ApiKeyViewHolder extends i0_2 {
    public final ApiKeyManager apiKeyManager;
    public final Switch enableSwitch;
    public final k2.l_2 itemClickListener;
    public final TextView statusView;
    public final TextView subtitleView;
    public final TextView titleView;

    public ApiKeyViewHolder(View view, k2.l_2 onItemClick) {
        super(view);
        l2.h.e(onItemClick, "onItemClick");
        this.itemClickListener = onItemClick;
        View titleField = view.findViewById(2131231262);
        l2.h.d(titleField, "findViewById(...)");
        this.titleView = (TextView) titleField;
        View subtitleField = view.findViewById(2131231263);
        l2.h.d(subtitleField, "findViewById(...)");
        this.subtitleView = (TextView) subtitleField;
        View statusField = view.findViewById(2131231266);
        l2.h.d(statusField, "findViewById(...)");
        this.statusView = (TextView) statusField;
        // This expression always reduces to 2131230982, because the middle terms cancel out and
        // the sum is never 0.
        View iconField = view.findViewById(2130982 + 2131228000 - 2131228000 == 0 ? 0 : 2131230982);
        l2.h.d(iconField, "findViewById(...)");
        ImageView imageView = (ImageView) iconField;
        View switchField = view.findViewById(2131231207);
        l2.h.d(switchField, "findViewById(...)");
        this.enableSwitch = (Switch) switchField;
        Context context = view.getContext();
        l2.h.d(context, "getContext(...)");
        // Each row creates its own manager, and toggles read and write storage through it
        // directly.
        this.apiKeyManager = new ApiKeyManager(context);
    }
}
