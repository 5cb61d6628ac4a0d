/*
 * Hosts a bridge WebView with a progress bar. onCreate inflates the layout, lets subclasses tune
 * settings through initWebview and choose a client through createWebViewClient, then sets the
 * title and loads the url extra. Both hooks run before any load, so overrides see a configured
 * view. The bar is shown by loadUrl and hidden when progress reaches 100 or the page finishes.
 */
package com.dx168.dxmob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.framework.jsbridge.BridgeWebView;

/**
 * 网页: shows the "title" extra and loads the "url" extra. Base of the login, register, banner and
 * recharge pages.
 */
public class WebViewActivity extends BaseActivity {

    protected BridgeWebView webView;
    protected WebSettings settings;
    protected ProgressBar pb;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // A non-Activity context such as an Application or Service has no task to join, so
        // NEW_TASK is required to start the screen from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (BridgeWebView) findViewById(R.id.webView);
        pb = (ProgressBar) findViewById(R.id.pb);

        initWebview();

        // A null client keeps the one the bridge installed for its JS calls.
        WebViewClient client = createWebViewClient();
        if (client != null) {
            webView.setWebViewClient(client);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs 0 to 100; the bar is hidden at 100 but shown again only by
                // loadUrl.
                pb.setProgress(newProgress);
                if (newProgress >= 100) {
                    pb.setVisibility(View.INVISIBLE);
                }
            }
        });

        String title = getIntent().getStringExtra("title");
        // An empty title keeps whatever the layout's title view already shows.
        if (!TextUtils.isEmpty(title)) {
            getTitleView().setTitle(title);
        }
        String url = getIntent().getStringExtra("url");
        // With no url extra nothing loads here; RechargeActivity loads its page later itself.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    protected void initWebview() {
        webView.requestFocusFromTouch();
        settings = webView.getSettings();
        // LOAD_NO_CACHE fetches every page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        // Wide viewport with overview mode fits the page's width to the screen.
        settings.setLoadWithOverviewMode(true);
    }

    protected WebViewClient createWebViewClient() {
        return new DefaultWebViewClient();
    }

    public void loadUrl(String url) {
        pb.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * Loads links in place.
     */
    protected class DefaultWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // false lets the WebView follow the link itself instead of handing it to another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar even when onProgressChanged never reported 100.
            pb.setVisibility(View.INVISIBLE);
        }
    }
}
