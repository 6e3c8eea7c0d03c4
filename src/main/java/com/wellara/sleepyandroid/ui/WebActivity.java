/*
 * Opens a page in a WebView under a toolbar, with the address and title taken from the intent
 * extras "url" and "title". onCreate sets up the views, enables scripts and DOM storage, attaches
 * a page client and a chrome client that both receive this activity, and then loads the address.
 * onBackPressed steps back through the WebView's history before letting the activity handle back.
 */
package com.wellara.sleepyandroid.ui;

import com.wellara.sleepyandroid.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import app.model.WebBackClickListener;

import app.model.WebChromeProgressClient;
import app.model.WebViewPageClient;

import androidx.core.view.WindowCompat;

import kotlin.jvm.internal.Intrinsics;

public final class WebActivity extends AppCompatActivity {
    /**
     * Set in onCreate from web_progress. It is public, so the clients given this activity can
     * reach it.
     */
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // A missing extra becomes an empty string, which is still passed to loadUrl at the end.
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "";
        }
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            // Fallback toolbar title used when no "title" extra is given.
            title = "协议详情";
        }
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        View progressView = findViewById(R.id.web_progress);
        // Throws a NullPointerException if the layout lacks web_progress; web_view is checked the
        // same way below, but the toolbar is not.
        Intrinsics.checkNotNullExpressionValue(progressView, "findViewById(...)");
        this.progressBar = (ProgressBar) progressView;
        View pageView = findViewById(R.id.web_view);
        Intrinsics.checkNotNullExpressionValue(pageView, "findViewById(...)");
        this.webView = (WebView) pageView;
        toolbar.setTitle(title);
        // The toolbar becomes the support action bar after its title is set.
        setSupportActionBar(toolbar);
        // Tapping the toolbar's navigation icon closes this activity; WebBackClickListener does not
        // read the 4.
        toolbar.setNavigationOnClickListener(new WebBackClickListener(4, this));
        WebView webView2 = this.webView;
        WebView webView3 = null;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView2 = null;
        }
        WebSettings settings = webView2.getSettings();
        // Scripts and DOM storage are both enabled so pages that rely on them can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // HTTPS pages may load HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The page is laid out at the width its viewport tag asks for and zoomed out to fit the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        WebView webView4 = this.webView;
        if (webView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView4 = null;
        }
        webView4.setWebViewClient(new WebViewPageClient(this));
        WebView webView5 = this.webView;
        if (webView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView5 = null;
        }
        webView5.setWebChromeClient(new WebChromeProgressClient(this));
        WebView webView6 = this.webView;
        if (webView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        } else {
            webView3 = webView6;
        }
        // Loading starts only after both clients are attached, so the first page already reports
        // to them.
        webView3.loadUrl(url);
    }

    /**
     * Back first moves to the previous page in the WebView. The default back handling, which
     * leaves the activity, runs only when the WebView has no earlier page.
     */
    @Override
    public final void onBackPressed() {
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            webView2 = null;
        }
        if (webView2.canGoBack()) {
            WebView webView3 = this.webView;
            if (webView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                webView3 = null;
            }
            webView3.goBack();
            return;
        }
        super.onBackPressed();
    }
}
