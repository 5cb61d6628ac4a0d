/*
 * Shows a web page in a bridge web view with a progress bar. loadUrl may be called before or after
 * the view exists: it always stores the address, and loads it at once only when the web view is
 * bound. Otherwise initWebview, run from onCreateView after binding, loads the stored address.
 * Links followed inside the page load in the same view, and the progress bar hides when loading
 * reaches 100.
 */
package com.dx168.dxmob.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseFragment;
import com.dx168.framework.jsbridge.BridgeWebView;
import com.dx168.framework.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * 加载外部网页
 */

public class WebViewFragment extends BaseFragment {

    @Bind(R.id.webView)
    BridgeWebView webView;
    @Bind(R.id.pb)
    ProgressBar pb;

    protected WebSettings settings;

    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = obtainContentView(R.layout.fragment_webview);
        ButterKnife.bind(this, contentView);
        initWebview();
        return contentView;
    }

    protected void initWebview() {
        webView.requestFocusFromTouch();
        settings = webView.getSettings();
        // Disables the cache so each load fetches the page from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar only at full progress; loadUrl shows it again for the next page.
                if (newProgress >= 100) {
                    Logger.e(">> progress: 100");
                    pb.setVisibility(View.INVISIBLE);
                }
                Logger.e(">> progress: " + newProgress);
            }
        });

        // Loads an address stored by a loadUrl call made before the view was created.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        // Before onCreateView the web view is null, so only the address is kept.
        if (webView != null) {
            pb.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
        this.url = url;
    }

}
