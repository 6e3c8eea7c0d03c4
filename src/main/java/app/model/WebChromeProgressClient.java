/*
 * Keeps the WebActivity's progress bar in step with page loading: it is shown and updated below
 * 100 percent and hidden at 100.
 */
package app.model;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.wellara.sleepyandroid.ui.WebActivity;

public final class WebChromeProgressClient extends WebChromeClient {
    public final WebActivity activity;

    public WebChromeProgressClient(WebActivity webActivity) {
        super();
        this.activity = webActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int progress) {
        WebActivity webActivity = this.activity;
        // At 100 the bar is hidden and the method returns without setting the progress value.
        if (progress == 100) {
            View view = webActivity.progressBar;
            if (view != null) {
                view.setVisibility(View.GONE);
                return;
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
        }
        View view2 = webActivity.progressBar;
        // progressBar has to be set up before loading starts; an unset field throws
        // UninitializedPropertyAccessException here.
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        // The bar is made visible on every update below 100, so a new load after it was hidden
        // shows it again.
        view2.setVisibility(View.VISIBLE);
        ProgressBar progressBar = webActivity.progressBar;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
    }
}
