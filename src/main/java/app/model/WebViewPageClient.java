/*
 * Hides the WebActivity's progress bar when a page finishes loading, alongside
 * WebChromeProgressClient, which hides it at 100 percent progress.
 */
package app.model;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellara.sleepyandroid.ui.WebActivity;

public final class WebViewPageClient extends WebViewClient {
    public final WebActivity activity;

    public WebViewPageClient(WebActivity webActivity) {
        super();
        this.activity = webActivity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        View view = this.activity.progressBar;
        // An unset progressBar throws instead of being skipped, so the activity has to set it up
        // before any page loads.
        if (view != null) {
            view.setVisibility(View.GONE);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
    }
}
