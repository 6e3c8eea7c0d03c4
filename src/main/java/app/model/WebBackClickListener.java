package app.model;

import android.view.View;

import com.wellara.sleepyandroid.ui.WebActivity;

/**
 * The web page's toolbar back: closes the page (kind 4, the one WebActivity creates), without
 * stepping through the page history as the back key does.
 */
public final class WebBackClickListener implements View.OnClickListener {
    public final int kind;
    public final WebActivity activity;

    public WebBackClickListener(int kind, WebActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the page at once, whatever history the web view holds.
        this.activity.finish();
    }
}
